/*
 * A TextView whose four compound drawables, whether set from XML attributes or by later calls, all
 * get one fixed size from cdtImageWidth and cdtImageHeight instead of their intrinsic size.
 */
package com.dravadex.qualifications.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dravadex.qualifications.R

/**
 * 可以设置四个方向图片的 TextView，图片大小为 cdtImageWidth x cdtImageHeight
 */
class CustomDrawableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var imageWidth = 0
    private var imageHeight = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomDrawableTextView)
        // A missing size attribute stays 0, which gives the drawable zero-size bounds, so it draws
        // nothing.
        imageWidth = a.getDimensionPixelSize(R.styleable.CustomDrawableTextView_cdtImageWidth, 0)
        imageHeight = a.getDimensionPixelSize(R.styleable.CustomDrawableTextView_cdtImageHeight, 0)
        // Goes through the override below after both sizes are read, so the XML drawables receive
        // the configured bounds.
        setCompoundDrawablesWithIntrinsicBounds(
            a.getDrawable(R.styleable.CustomDrawableTextView_cdtLeftImage),
            a.getDrawable(R.styleable.CustomDrawableTextView_cdtTopImage),
            a.getDrawable(R.styleable.CustomDrawableTextView_cdtRightImage),
            a.getDrawable(R.styleable.CustomDrawableTextView_cdtBottomImage)
        )
        a.recycle()
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        listOf(left, top, right, bottom).forEach { it?.setBounds(0, 0, imageWidth, imageHeight) }
        // setCompoundDrawables keeps the bounds just set, so intrinsic sizes are never used here;
        // a null side stays empty.
        setCompoundDrawables(left, top, right, bottom)
    }
}
