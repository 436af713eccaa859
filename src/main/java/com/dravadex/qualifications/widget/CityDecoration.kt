/*
 * Draws grouped section headers for a city list. Adapter position 0 is treated as a current-city
 * row with a fixed label, and position p > 0 is treated as data[p - 1]. getItemOffsets reserves
 * mTitleHeight above the first item of each group, and onDraw paints a header into that gap.
 * onDrawOver paints a sticky header for the first visible item, which is pushed up when the next
 * item starts a new group. Groups are runs of equal firstLetter.
 */
package com.dravadex.qualifications.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.dravadex.qualifications.utils.dp2px
import com.dravadex.qualifications.utils.getWindowWidth
import com.zq.common.entity.City

class CityDecoration(val context: Context, private var data: ArrayList<City>) : RecyclerView.ItemDecoration() {
        //分组显示的标题高度
        private var mTitleHeight: Float = context.dp2px( 35f).toFloat()
        //字体距离左侧的padding值
        private var mLeftPadding: Float = context.dp2px( 16f).toFloat()
        //字体距离底部的padding值
        private var mBottomPadding: Float = context.dp2px( 11f).toFloat()
        //屏幕宽度
        private var width: Float = 0.toFloat()
        //标题背景画笔
        private var mPaint: Paint = Paint()
        //文字边界
        private var mBounds: Rect = Rect()

        private val fontMetrics = Paint.FontMetrics()
        private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

        /**
         * 获取每个标题要显示的内容
         */
        private fun getGroupId(position: Int): String =if (position==0)"当前城市"
            else data[position-1].firstLetter

        /**
         * 判断是否是这个分类里面的第一个
         */
        private fun isFirstInGroup(pos: Int): Boolean =
            if (pos == 0) {
                true
            }else {
                // Compares data[pos-1] with data[pos], which are adapter items pos and pos+1.
                // Callers therefore pass position-1 to test an item against the one before it.
                val prevGroupId = data[pos-1].firstLetter
                val id = data[pos].firstLetter
                prevGroupId != id
            }

        init {
            // The header background spans the window width, not the RecyclerView width.
            this.width = context.getWindowWidth().toFloat()
            mPaint.color =  context.resources.getColor( R.color.color_f5f5f5)
            textPaint.color=context.resources.getColor( R.color.color_999999)
            textPaint.textSize = context.resources.getDimension(R.dimen.text_size_14)
            textPaint.isAntiAlias = true
            textPaint.getFontMetrics(fontMetrics)
        }
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            //找出当前页面可见的item中的第一个再绘制
            val child = parent.getChildAt(0)
            val pos = parent.getChildAdapterPosition(child)
            val tag = getGroupId(pos)
            // Here isFirstInGroup(pos) asks whether the item after the first visible one starts a
            // new group. If it does and the first child's bottom has risen within mTitleHeight,
            // the header is cut to that bottom so the next header appears to push it out. Example:
            // a child bottom at 20 px gives a 20 px header with its text baseline at 20 px minus
            // mBottomPadding.
            if (child.bottom <= mTitleHeight && (pos == 0 || isFirstInGroup(pos))) {
                //下一项开始新分组时，标题随第一个可见item的底部被顶上去
                c.drawRect(0f, 0f, width, child.bottom.toFloat(), mPaint)
                c.drawText(tag, mLeftPadding, child.bottom.toFloat() - mBottomPadding,textPaint)
            } else {
                // Otherwise a full-height header stays pinned at the top, labelled with the first
                // visible item's group.
                c.drawRect(0f, 0f, width, mTitleHeight, mPaint)
                c.drawText(tag, mLeftPadding, mTitleHeight - mBottomPadding,textPaint)
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            val left = 0f
            val right = width
            //当前页面可见的item数量
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val view = parent.getChildAt(i)
                // The header fills the offset gap directly above the child, ending at view.top.
                val top = view.top.toFloat() - mTitleHeight
                val bottom = top + mTitleHeight
                val position = parent.getChildAdapterPosition(view)
                val tag = getGroupId(position)
                mPaint.getTextBounds(tag, 0, tag.length, mBounds)
                // Example: letters A, A, B put headers at positions 0, 1 and 3 but not 2.
                // isFirstInGroup(1) compares the two A entries, and isFirstInGroup(2) compares A
                // with B.
                if (position == 0 || isFirstInGroup(position - 1)) {//只有在分组的第一个字体上绘制顶部标题
                    c.drawRect(left, top, right, bottom, mPaint)//绘制标题栏背景
                    c.drawText(tag, mLeftPadding, bottom - mBottomPadding, textPaint)//绘制标题栏文字
                }
            }
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            if (position == 0||isFirstInGroup(position-1)) {
                // This gap equals the header height painted in onDraw, so the header fits above
                // the item without overlapping it.
                outRect.top= mTitleHeight.toInt()
            }
        }
    }
