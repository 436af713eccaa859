/*
 * A RadioButton whose four compound drawables come from custom XML attributes and are all drawn at
 * one fixed size rather than their intrinsic size. The constructor reads the attributes into
 * fields, then init passes the drawables through the overridden
 * setCompoundDrawablesWithIntrinsicBounds. That override gives each non-null drawable imageWidth
 * by imageHeight bounds.
 */
package com.dravadex.qualifications.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.dravadex.qualifications.R;

/**
 * 可以设置 四个方向图片的radiobutton
 */
public class CustomDrawableRadioButton extends RadioButton {

    // 设置变色字体相关
    private OnSpanClickListener mOnSpanClickListener;

    /**
     * Each side's drawable stays null when its attribute is absent, and a null side shows no
     * image.
     */
    private Drawable leftImage;
    private Drawable topImage;
    private Drawable rightImage;
    private Drawable bottomImage;

    /**
     * The pixel size applied to every drawable. It stays 0 when its attribute is missing from the
     * XML, which gives that drawable zero-size bounds.
     */
    private int imageWidth;
    private int imageHeight;


    public CustomDrawableRadioButton(Context context) {
        this(context, null);
    }

    public CustomDrawableRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDrawableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the CustomDrawableTextView styleable. Only attributes actually set on this view
        // appear in the loop below.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomDrawableTextView, 0, 0);
        int n = a.getIndexCount();
        // 下标为 R.styleable.CustomDrawableTextView 中属性的位置
        for (int i = 0; i < n; i++) {
            // getIndex maps the loop position to the styleable index of a set attribute, so the
            // branches below match styleable constants rather than loop counters.
            int attrIndex = a.getIndex(i);
            if (attrIndex == R.styleable.CustomDrawableTextView_cdtLeftImage) {
                leftImage = a.getDrawable(attrIndex);

            } else if (attrIndex == R.styleable.CustomDrawableTextView_cdtTopImage) {
                topImage = a.getDrawable(attrIndex);

            } else if (attrIndex == R.styleable.CustomDrawableTextView_cdtRightImage) {
                rightImage = a.getDrawable(attrIndex);

            } else if (attrIndex == R.styleable.CustomDrawableTextView_cdtBottomImage) {
                bottomImage = a.getDrawable(attrIndex);

            } else if (attrIndex == R.styleable.CustomDrawableTextView_cdtImageWidth) {
                // The 50dp fallback is scaled by screen density, for example 50 × 2.0 = 100 px at
                // density 2.0.
                imageWidth = a.getDimensionPixelSize(attrIndex, (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                                getResources().getDisplayMetrics()));

            } else if (attrIndex == R.styleable.CustomDrawableTextView_cdtImageHeight) {
                imageHeight = a.getDimensionPixelSize(attrIndex, (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                                getResources().getDisplayMetrics()));

            }
        }
        a.getInteger(R.styleable.CustomDrawableTextView_cdtStart, -1);
        a.getInteger(R.styleable.CustomDrawableTextView_cdtEnd, -1);
        a.getColor(R.styleable.CustomDrawableTextView_cdtSpanColor, 0xFF333333);
        // The TypedArray must not be read after recycling, which is why every field is filled
        // before this line.
        a.recycle();
        // Runs last, so the image size fields are already set when bounds are applied.
        init();
    }

    private void init() {
        setCompoundDrawablesWithIntrinsicBounds(leftImage, topImage, rightImage, bottomImage);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, imageWidth, imageHeight);
        }
        if (top != null) {
            top.setBounds(0, 0, imageWidth, imageHeight);
        }
        if (right != null) {
            right.setBounds(0, 0, imageWidth, imageHeight);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, imageWidth, imageHeight);
        }
        setCompoundDrawables(left, top, right, bottom);
    }


    public void setOnSpanClickListener(OnSpanClickListener onSpanClickListener) {
        mOnSpanClickListener = onSpanClickListener;
    }

    public interface OnSpanClickListener {

        void clickSpan();
    }


}
