/*
 * Shows a notice's title and content in a dialog whose view is inflated once and kept. Each
 * show(notice) call therefore overwrites the two text views before showing, and the cancel icon
 * dismisses the dialog.
 */
package com.dravadex.qualifications.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dravadex.qualifications.R
import com.zq.common.entity.Notice

class ContentDialog(context: Context) : Dialog(context, R.style.commonDialogStyle) {
    private val view = View.inflate(context, R.layout.layout_dialog_content, null)

    init {
        setContentView(view)
        view.findViewById<ImageView>(R.id.mCancel).setOnClickListener { dismiss() }
    }


    fun show(notice: Notice) {

        view.findViewById<TextView>(R.id.mTitle).text = notice.title

        view.findViewById<TextView>(R.id.mContent).text = notice.content
        show()

    }


}
