/*
 * Shows a styled message dialog whose text is set to the given content only when that is
 * non-empty; cancel closes it, while confirm runs the callback first and then closes it.
 */
package com.dravadex.qualifications.widget

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dravadex.qualifications.R

/**
 *@desc:消息提示框
 */
class TipDialog(context: Context, val content: String, val confirmClick: () -> Unit) : Dialog(context, R.style.commonDialogStyle) {
    init {
        val view = View.inflate(context, R.layout.layout_dialog_normal, null)
        setContentView(view)
        // Empty content keeps the layout's own text.
        if (!TextUtils.isEmpty(content)) {
            view.findViewById<TextView>(R.id.mDialogContent).text = content
        }

        view.findViewById<TextView>(R.id.mDialogCancel).setOnClickListener { cancel() }
        view.findViewById<TextView>(R.id.mDialogConfirm).setOnClickListener {
            confirmClick.invoke()
            cancel()
        }
    }

}
