/*
 * Shows a bottom-sheet dialog with two wheel pickers for choosing a range of integers. When the
 * done button is pressed, the choice goes to the callback as "left-right". While the dialog is
 * built, both wheels and the up/down buttons are hidden. setData then fills and reveals the left
 * wheel, and setSelectedItemPosition positions the left wheel and fills and reveals the right one.
 * Each time the left wheel settles, the right wheel's list is rebuilt from the left data, so
 * setData must run before the left wheel can select anything.
 */
package com.dravadex.qualifications.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.aigestudio.wheelpicker.WheelPicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravadex.qualifications.R
import kotlinx.android.synthetic.main.dialog_choose.view.*

class DoubleBottomDialog(context: Context, theme: Int, private val onChoose: (String) -> Unit) :
        BottomSheetDialog(context, theme) {
    private lateinit var leftPicker: WheelPicker
    private lateinit var rightPicker: WheelPicker
    // Values added through setData; they accumulate across calls, since this list is only ever
    // appended to.
    private val leftData = arrayListOf<Int>()

    init {
        initData()
    }

    private fun initData() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null)
        // The dialog is dismissed first, then both wheels are read; the callback fires only when
        // the left wheel has a non-negative position.
        view.mDone.setOnClickListener {
            dismiss()
            if (leftPicker.currentItemPosition >= 0) {
                // For example, 1990 on the left and 2000 on the right are reported as "1990-2000".
                val leftValue = leftPicker.data[leftPicker.currentItemPosition] as Int
                val rightValue = rightPicker.data[rightPicker.currentItemPosition] as Int
                onChoose("$leftValue-$rightValue")
            }
        }
        leftPicker = view.mLeftPicker
        rightPicker = view.mRightPicker
        view.mUp.visibility = View.INVISIBLE
        view.mDown.visibility = View.INVISIBLE
        leftPicker.visibility = View.INVISIBLE
        rightPicker.visibility = View.INVISIBLE
        setContentView(view)
        leftPicker.setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
            override fun onWheelSelected(position: Int) {
                // Right wheel only offers values greater than the one picked on the left
                rightPicker.data = leftData.filter { it > leftData[position] }
                // A fixed 2200 is appended, so the right wheel still has an entry even when the
                // largest left value is chosen.
                rightPicker.data.add(2200)
                // The position is reset to the first entry because the old one may lie past the
                // end of the new list.
                rightPicker.selectedItemPosition = 0
            }

            override fun onWheelScrollStateChanged(state: Int) {
            }

            override fun onWheelScrolled(offset: Int) {
            }
        })
    }

    fun setData(data: ArrayList<Int>) {
        leftData.addAll(data)
        leftPicker.data = leftData
        leftPicker.visibility = View.VISIBLE
    }

    fun setSelectedItemPosition(leftSelectedPosition: Int, rightSelectedPosition: Int, data:List<Int>) {
        leftPicker.selectedItemPosition = leftSelectedPosition
        rightPicker.data = data
        // The same trailing 2200 is added as in the left-wheel listener, so both ways of filling
        // the right wheel end alike.
        rightPicker.data.add(2200)
        rightPicker.visibility = View.VISIBLE
        rightPicker.selectedItemPosition = rightSelectedPosition
    }
}
