/*
 * Builds a labelled text-input row by inflating its layout into itself, so the child views become
 * direct children of this RelativeLayout. Only the XML-attributes constructor applies styling: it
 * toggles the required marker, sets the title and puts the hint on the input. The other
 * constructors just inflate. getContent and setContent then read and write the input's text.
 */
package com.zq.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.zq.common.R
import kotlinx.android.synthetic.main.layout_input_item.view.*

class InputItemView: RelativeLayout {
    // Set by initView and, since inflate attaches to this, it is this view itself.
    private lateinit var mView: View
    constructor(context: Context): super(context, null, 0) {
        initView()
    }

    constructor(context: Context, attrs:AttributeSet): super(context, attrs, 0) {
        initView()
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputItemView)
        // The marker stays visible unless necessary is explicitly set to false, and GONE also
        // removes the space it would take.
        val isNecessary = typedArray.getBoolean(R.styleable.InputItemView_necessary, true)
        mView.inputNecessary.visibility = if(isNecessary) View.VISIBLE else View.GONE
        mView.inputTitle.text = typedArray.getString(R.styleable.InputItemView_input_title)
        mView.inputContent.hint = typedArray.getString(R.styleable.InputItemView_input_content)
        typedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int): super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        mView = View.inflate(context, R.layout.layout_input_item, this)
    }

    fun getContent(): String {
        return mView.inputContent.text.toString()
    }

    fun setContent(text: String) {
        mView.inputContent.setText(text)
    }
}
