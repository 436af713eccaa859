/*
 * Builds and shows a two-button AlertDialog from values set by chained setters, each of which
 * returns the same instance. init must run before show, because context is lateinit and show would
 * otherwise throw UninitializedPropertyAccessException; any text left unset shows as an empty
 * string.
 */
package com.dravadex.qualifications.utils

import android.app.AlertDialog
import android.content.Context

/**
 * 提示框：标题、内容、取消/确定两个按钮
 */
class DialoghintUtils {

    private lateinit var context: Context
    private var title = ""
    private var content = ""
    private var close = ""
    private var listener: ButtonOnClickListener? = null

    fun init(context: Context) = apply { this.context = context }

    fun setTitle(title: String) = apply { this.title = title }

    fun setContent(content: String) = apply { this.content = content }

    fun setClose(close: String) = apply { this.close = close }

    fun setOnclick(listener: ButtonOnClickListener) = apply { this.listener = listener }

    fun show() {
        // Without a listener both buttons just dismiss the dialog; the negative label comes from
        // setClose, while the positive label is fixed.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setNegativeButton(close) { dialog, _ -> listener?.close(dialog as AlertDialog) }
            .setPositiveButton("确定") { dialog, _ -> listener?.confirm(dialog as AlertDialog) }
            .show()
    }

    interface ButtonOnClickListener {
        fun close(alertDialog: AlertDialog?)

        fun confirm(alertDialog: AlertDialog?)
    }
}
