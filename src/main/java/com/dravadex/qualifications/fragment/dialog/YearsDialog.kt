/*
 * Dialog fragment for picking a pair of years on two wheels in a DoubleBottomDialog, with the
 * result passed to onChoose as a string. show() stores the current left and right years as
 * arguments, onCreate reads them and builds the year list, and onCreateDialog preselects both
 * years. The right wheel is limited to years after the left one.
 */
package com.dravadex.qualifications.fragment.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager

import com.dravadex.qualifications.widget.DoubleBottomDialog

class YearsDialog(private val onChoose: (String) -> Unit) : AppCompatDialogFragment() {
    private lateinit var doubleBottomDialog: DoubleBottomDialog
    private var currentLeft: Int = 0
    private var currentRight: Int = 0
    private val data = arrayListOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            currentLeft = it.getInt("left", 0)
            currentRight = it.getInt("right", 0)

        }
        if (data.isEmpty()) {
            // 0 until 300 gives the years 1900 through 2199.
            for (index in 0 until 300) {
                data.add(index + 1900)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        doubleBottomDialog = DoubleBottomDialog(context!!, theme, onChoose)
        doubleBottomDialog.setData(data)
        val rightYears = data.filter { it > currentLeft }
        // With no arguments, currentLeft is 0, so indexOf gives -1 and rightYears is the whole
        // list.
        doubleBottomDialog.setSelectedItemPosition(data.indexOf(currentLeft), rightYears.indexOf(currentRight), rightYears)
        return doubleBottomDialog
    }

    fun show(manager: FragmentManager, tag: String?, current: List<String>) {
        arguments = Bundle().apply {
            // current needs at least two entries that parse as Int, or the indexing or toInt
            // throws.
            putInt("left", current[0].toInt())
            putInt("right", current[1].toInt())
        }
        super.show(manager, tag)
    }
}
