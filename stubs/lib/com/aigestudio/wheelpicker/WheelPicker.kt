// Stand-in for com.aigestudio.wheelpicker.WheelPicker (not served): a scrolling list of the items; a tap picks one.
package com.aigestudio.wheelpicker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import java.util.Collections

class WheelPicker(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    interface OnWheelChangeListener {
        fun onWheelSelected(position: Int)
        fun onWheelScrollStateChanged(state: Int)
        fun onWheelScrolled(offset: Int)
    }

    private val items = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var listener: OnWheelChangeListener? = null

    // Java-typed (mutable or not) so callers may assign any List and still add to it
    var data = Collections.EMPTY_LIST
        set(value) {
            field = ArrayList(value)
            selectedItemPosition = if (value.isEmpty()) -1 else 0
        }

    // -1 while there are no items
    var currentItemPosition = -1
        private set

    // Setting it also redraws the list, so items added to data show up; a wheel with items always has one selected
    var selectedItemPosition
        get() = currentItemPosition
        set(value) {
            currentItemPosition = if (data.isEmpty()) -1 else value.coerceIn(0, data.size - 1)
            items.removeAllViews()
            data.forEachIndexed { i, item ->
                items.addView(TextView(context).apply {
                    text = item.toString()
                    gravity = Gravity.CENTER
                    textSize = 16f
                    setPadding(0, 24, 0, 24)
                    setTextColor(if (i == currentItemPosition) Color.BLACK else Color.LTGRAY)
                    setOnClickListener {
                        selectedItemPosition = i
                        listener?.onWheelSelected(i)
                    }
                })
            }
            post { items.getChildAt(currentItemPosition)?.let { scrollTo(0, it.top - (height - it.height) / 2) } }
        }

    init {
        addView(items)
    }

    fun setOnWheelChangeListener(listener: OnWheelChangeListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onWheelScrolled(t)
    }
}
