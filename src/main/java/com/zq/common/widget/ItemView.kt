/*
 * Builds a settings-style row of icon, title, content text and arrow by inflating its layout into
 * itself. Only the XML-attributes constructor reads styling, and each attribute falls back to a
 * default when it is absent. The other constructors inflate with the layout's own defaults.
 * Afterwards the setters and getters act directly on the same child views.
 */
package com.zq.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.zq.common.R
import kotlinx.android.synthetic.main.layout_my_item.view.*

class ItemView: RelativeLayout {

    // Holds the inflated root, which is this view because inflate attaches to it.
    private lateinit var mView: View
    // Only assigned from the item_icon attribute, so it stays null when either of the other
    // constructors is used.
    private var icon: Drawable? = null

    constructor(context: Context):super(context, null, 0) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet):super(context, attrs, 0) {
        initView()
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView)
        mView.mItemTitle.text = typedArray.getText(R.styleable.ItemView_item_title)
        // Falls back to the color_384855 resource when title_color is not set in XML.
        mView.mItemTitle.setTextColor(typedArray.getColor(R.styleable.ItemView_title_color, resources.getColor(R.color.color_384855)))
        icon = typedArray.getDrawable(R.styleable.ItemView_item_icon)
        // With no icon the ImageView is set to GONE, so it takes no layout space rather than
        // leaving an empty gap.
        if (icon == null) {
            mView.mItemIcon.visibility = View.GONE
        }else {
            mView.mItemIcon.visibility = View.VISIBLE
            mView.mItemIcon.setImageDrawable(icon)
        }
        mView.mItemContent.text = typedArray.getText(R.styleable.ItemView_item_content)
        mView.mItemContent.setTextColor(typedArray.getColor(R.styleable.ItemView_content_color, resources.getColor(R.color.color_A4B9C9)))
        // The arrow defaults to visible, and only an explicit false for item_show_arrow hides it.
        mView.mItemArrow.visibility = if (typedArray.getBoolean(R.styleable.ItemView_item_show_arrow, true)) View.VISIBLE else View.GONE
        typedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int):super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        mView = View.inflate(context, R.layout.layout_my_item, this)
    }

    fun setItemTitle(charSequence: CharSequence) {
        mView.mItemTitle.text = charSequence
    }

    fun setItemTitle(resId: Int) {
        mView.mItemTitle.setText(resId)
    }

    fun setItemContent(charSequence: CharSequence) {
        mView.mItemContent.text = charSequence
    }

    fun setItemContent(resId: Int) {
        mView.mItemContent.setText(resId)
    }

    // Takes a View visibility constant such as View.GONE and passes it through to the arrow
    // unchanged.
    fun setArrowVisibility(visibility: Int) {
        mView.mItemArrow.visibility = visibility
    }

    fun getTitle() : String{
        return mView.mItemTitle.text.toString()
    }

    fun getContent(): String {
        return mView.mItemContent.text.toString()
    }
}
