/*
 * A RelativeLayout showing a title and two mutually exclusive options, with the first one selected
 * at start. The select field records which option is on: 0 for the first, 1 for the second. Clicks
 * on either option go through select, which keeps the field and the selected states of both
 * options in step. Only the two-argument constructor reads the title and option labels from XML
 * attributes; the other constructors keep the layout's own text.
 */
package com.dravadex.qualifications.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.dravadex.qualifications.R
import kotlinx.android.synthetic.main.layout_select_item.view.*

class SelectItemView : RelativeLayout {
    private lateinit var mView: View
    // Starts at 0 to match the first option, which initView marks selected.
    var select:Int = 0

    constructor(context: Context) : super(context, null, 0) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        initView()
        // An empty or missing label falls back to the built-in text.
        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectItemView)
        val text = mTypedArray.getString(R.styleable.SelectItemView_sivTitle)
        mView.inputTitle.text = text
        var selectFirst = mTypedArray.getString(R.styleable.SelectItemView_sivFirst)
        mView.selectFirst.text = if(TextUtils.isEmpty(selectFirst)) "是" else selectFirst
        var selectSecond = mTypedArray.getString(R.styleable.SelectItemView_sivSecond)
        mView.selectSecond.text = if(TextUtils.isEmpty(selectSecond)) "否" else selectSecond
        mTypedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        initView()
    }

    private fun initView() {
        // With this as the root, the layout is attached to this view and the view itself is
        // returned, so mView refers to this layout.
        mView = View.inflate(context, R.layout.layout_select_item, this)
        mView.selectFirst.isSelected = true
        mView.selectSecond.isSelected = false
        mView.selectFirst.setOnClickListener {
            select(0)
        }
        mView.selectSecond.setOnClickListener{
            select(1)
        }
    }

    // A type other than 0 or 1 clears both options but is still stored in select.
    fun select(type:Int) {
        select = type
        mView.selectFirst.isSelected = type == 0
        mView.selectSecond.isSelected = type == 1
    }

}
