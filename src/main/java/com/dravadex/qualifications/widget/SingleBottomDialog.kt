/*
 * Shows a bottom-sheet dialog with a single wheel of strings and reports the chosen position and
 * string when done is pressed. The up and down buttons move the wheel one step within its bounds.
 * The wheel stays hidden until setData gives it a list.
 */
package com.dravadex.qualifications.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.aigestudio.wheelpicker.WheelPicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravadex.qualifications.R
import kotlinx.android.synthetic.main.dialog_choose.view.*

class SingleBottomDialog(context: Context, theme: Int, private val onChoose: (Int, String) -> Unit) :
        BottomSheetDialog(context, theme) {
    private lateinit var wheelPicker: WheelPicker

    init {
        initData()
    }

    private fun initData() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null)
        view.mUp.setOnClickListener {
            // Moves up only from a position above 0, and does nothing when the list is empty.
            if (wheelPicker.data.isNotEmpty() && wheelPicker.currentItemPosition > 0) {
                wheelPicker.selectedItemPosition = wheelPicker.currentItemPosition - 1
            }
        }
        view.mDown.setOnClickListener {
            // Moves down only when a next item exists: with 5 items at position 4, 5 > 5 is false,
            // so the wheel stays on the last item.
            if (wheelPicker.data.size > wheelPicker.currentItemPosition + 1) {
                wheelPicker.selectedItemPosition = wheelPicker.currentItemPosition + 1
            }
        }
        view.mDone.setOnClickListener {
            dismiss()
            // The dialog is dismissed before the callback runs, and the callback is skipped for a
            // negative position.
            if (wheelPicker.currentItemPosition >= 0) {
                val position = wheelPicker.currentItemPosition
                // The cast holds because setData only supplies strings.
                val data = wheelPicker.data[wheelPicker.currentItemPosition] as String
                onChoose(position, data)
            }
        }
        wheelPicker = view.mLeftPicker
        wheelPicker.visibility = View.INVISIBLE
        setContentView(view)
    }

    fun setData(data: List<String>) {
        wheelPicker.visibility = View.VISIBLE
        wheelPicker.data = data
    }

    fun setSelectedItemPosition(selectedItemPosition: Int) {
        wheelPicker.selectedItemPosition = selectedItemPosition
    }
}
