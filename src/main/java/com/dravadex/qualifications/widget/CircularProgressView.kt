/*
 * Draws a circular progress ring with a score label and a name in its middle. The constructor
 * reads stroke widths, text sizes and the starting progress from the CircularProgressView
 * attributes. onMeasure fits a square arc rectangle into the padded area, and onDraw paints a full
 * background ring, then an arc for mProgress out of totalProgress, then two centred text lines.
 * The property setters and the set* methods change state and invalidate, so the next onDraw shows
 * the change; setProgress can also animate it.
 */
package com.dravadex.qualifications.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator

import androidx.core.content.ContextCompat

import com.dravadex.qualifications.R
import com.dravadex.qualifications.utils.dp2px

class CircularProgressView : View {
    // 圆弧的宽高
    private lateinit var mRectF: RectF

    /**
     * 背景色圆条的画笔
     */
    private val mBackPaint: Paint
    /**
     * 进度色圆条的画笔
     */
    private val mProPaint: Paint
    //进度的总大小

    var totalProgress = 100
        set(value) {
            field = value
            invalidate()
        }
    /**
     * 中间进度百分比字符串的画笔

     */
    private val markPaint: Paint
    /**
     * 中间描述的画笔

     */
    private val namePaint: Paint
    /**
     * 进度百分比字符串的宽度

     */
    private var markWidth: Float = 0.toFloat()
    /**
     * 字符串的宽度

     */
    private var nameWidth: Float = 0.toFloat()
    /**
     * 获取当前进度百分比的高度
     */
    private val markHeight: Float

    /**
     * 名称
     */
    var name = "B证建造师考试试卷A"
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Used both as the label number and as the arc's share of totalProgress.
     */
    var mProgress: Int = 0
        set(progress) {
            field = progress
            invalidate()
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        val array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView)

        mBackPaint = Paint()
        mBackPaint.style = Paint.Style.STROKE
        mBackPaint.strokeCap = Paint.Cap.ROUND
        mBackPaint.isAntiAlias = true
        mBackPaint.isDither = true
        // getDimension returns pixels, and the fallbacks 5f and 10f are also raw pixels, not dp.
        mBackPaint.strokeWidth = array.getDimension(R.styleable.CircularProgressView_cpvBackWidth, 5f)
        mBackPaint.color = ContextCompat.getColor(context, R.color.color_D1DCE5)


        mProPaint = Paint()
        mProPaint.style = Paint.Style.STROKE
        mProPaint.strokeCap = Paint.Cap.ROUND
        mProPaint.isAntiAlias = true
        mProPaint.isDither = true
        mProPaint.strokeWidth = array.getDimension(R.styleable.CircularProgressView_cpvProWidth, 10f)
        mProPaint.color = ContextCompat.getColor(context, R.color.color_0091FF)

        mProgress = array.getInteger(R.styleable.CircularProgressView_cpvValue, 0)


        markPaint = Paint()
        markPaint.isAntiAlias = true
        markPaint.style = Paint.Style.FILL
        markPaint.color = ContextCompat.getColor(context, R.color.color_0091FF)
        markPaint.textSize = array.getDimension(R.styleable.CircularProgressView_cpvMarkSize, 10f)
        // Full text height of the score font (descent plus the size of the negative ascent). It is
        // computed once here and used in onDraw to place both text lines vertically.
        markHeight = markPaint.fontMetrics.descent + Math.abs(markPaint.fontMetrics.ascent)

        namePaint = Paint()
        namePaint.isAntiAlias = true
        namePaint.style = Paint.Style.FILL
        namePaint.color = ContextCompat.getColor(context, R.color.color_999999)
        namePaint.textSize = array.getDimension(R.styleable.CircularProgressView_cpvDescSize, 10f)
        array.recycle()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //整个view的宽度
        val w = measuredWidth - paddingLeft - paddingRight
        //整个view的高度
        val h = measuredHeight - paddingTop - paddingBottom
        //取最小值，保证圆不变形
        val minWidth = Math.min(w, h).toFloat()
        //减去背景色圆条和进度色圆条的宽度
        val width = (minWidth - Math.max(mBackPaint.strokeWidth, mProPaint.strokeWidth)).toInt()

        val left = paddingLeft + (w - width) / 2
        val top = paddingTop + (h - width) / 2
        val right = left + width
        val bottom = top + width
        // mRectF is assigned only here, so onDraw depends on a measure pass having run first.
        mRectF = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val backStartAngle = 0f
        val backSweepAngle = 360f
        //开始画背景色圆条
        canvas.drawArc(mRectF, backStartAngle, backSweepAngle, false, mBackPaint)

        // Angles run clockwise from the 3 o'clock direction, so 275 degrees starts the arc just
        // past 12 o'clock.
        val proStartAngle = 275f
        // Example: mProgress 75 and totalProgress 100 give 360*75=27000, divided as a float by
        // 100, which is a 270-degree sweep. Canvas draws a sweep of 360 or more as the full oval.
        val proSweepAngle = (360 * mProgress).toFloat() / totalProgress
        //开始画进度色圆条
        canvas.drawArc(mRectF, proStartAngle, proSweepAngle, false, mProPaint)

        //中间进度百分比字符串的起始坐标
        val markStr = mProgress.toString() + "分"
        markWidth = markPaint.measureText(markStr, 0, markStr.length)
        // Centred on the view's full width and height rather than on mRectF.
        val markStartX = width / 2 - markWidth / 2
        val markStartY = height / 2 + markHeight / 4

        // The score baseline is raised 10dp and the name's baseline below is lowered 10dp, which
        // puts the two lines on either side of the centre.
        canvas.drawText(markStr, markStartX, markStartY - context.dp2px(10f), markPaint)
        //测量描述字符串
        nameWidth = namePaint.measureText(name, 0, name.length)
        val nameStartX = width / 2 - nameWidth / 2
        val nameStartY = height / 2 + markHeight / 2
        canvas.drawText(name, nameStartX, nameStartY + context.dp2px(10f), namePaint)
    }

    /**
     * 设置当前进度

     * @param progress 进度值
     * @param animTime 动画时间，大于0有效果
     */
    fun setProgress(progress: Int, animTime: Long) {
        // A non-positive animTime sets the value at once through the setter, which invalidates.
        if (animTime <= 0) {
            mProgress = progress
        } else {

            val valueAnimator = ValueAnimator.ofInt(mProgress, progress)
            valueAnimator.addUpdateListener { mProgress = it.animatedValue as Int
            invalidate()}
            // The overshoot interpolator runs past the target before settling, so mProgress and
            // the label briefly show values beyond progress.
            valueAnimator.interpolator = OvershootInterpolator()
            valueAnimator.duration = animTime
            valueAnimator.start()
        }
    }

    fun setBackWidth(width: Int) {
        // Widths are in pixels. This only invalidates, so mRectF keeps its old inset until the
        // next measure pass.
        mBackPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    fun setBackColor(color: Int) {
        // color is a color resource id, not an ARGB value; it is resolved through ContextCompat.
        mBackPaint.color = ContextCompat.getColor(context, color)
        invalidate()
    }

    fun setProWidth(width: Int) {
        mProPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    fun setProColor(color: Int) {
        mProPaint.color = ContextCompat.getColor(context, color)
        // Clearing any shader lets the plain color show.
        mProPaint.shader = null
        invalidate()
    }


}
