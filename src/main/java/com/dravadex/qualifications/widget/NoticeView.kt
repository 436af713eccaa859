/*
 * Cycles notice titles every 3000 ms inside a ViewFlipper, with marquee in/out animations.
 * initViews builds one row per notice into a cached list, and setViews then moves those rows into
 * the flipper, so the two are called in that order. Clicking a row passes its index in the notices
 * list to the callback.
 */
package com.dravadex.qualifications.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper

import com.dravadex.qualifications.R
import com.zq.common.entity.Notice
import kotlinx.android.synthetic.main.item_notice.view.*

class NoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ViewFlipper(context, attrs) {
    private var mContext:Context = context
    private val interval: Int = 3000
    private val itemViews: ArrayList<View> = ArrayList()

    init {
        setFlipInterval(interval)
        inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in)
        outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out)
    }

    fun initViews(notices: ArrayList<Notice>, onClickItem: (Int) -> Unit) {
        // Rows from an earlier call are dropped, so repeated calls replace the list instead of
        // adding to it.
        if (itemViews.isNotEmpty()) {
            itemViews.clear()
        }
        for (i in notices.indices) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_notice, null)
            view.mNotice.text = notices[i].title
            // Each row captures its own index i.
            view.setOnClickListener { onClickItem(i) }
            itemViews.add(view)
        }

    }

    /**
     * set view
     */
    fun setViews() {
        // An empty cache leaves the flipper's current children in place.
        if (itemViews.isNotEmpty()) {
            this.removeAllViews()
            for (i in itemViews.indices) {
                addView(itemViews[i])
            }
            // A single notice stays still; flipping starts only with two or more rows.
            if (itemViews.size > 1) {
                startFlipping()
            }
        }
    }

}
