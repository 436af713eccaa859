/*
 * Opens the tip, call and notice dialogs. Tip and call dialogs are created fresh on every call,
 * while the notice dialog is kept in contentDialog and reused for the same context.
 */
package com.dravadex.qualifications.widget

import android.content.Context
import android.content.ContextWrapper

import com.zq.common.entity.Notice

object DialogManager {


    private var contentDialog: ContentDialog? = null

    fun showTip(context: Context, content: String = "", confirmClick: () -> Unit = {}) {
        var tipDialog: TipDialog? = TipDialog(context, content, confirmClick)
        tipDialog?.show()
        tipDialog?.setOnCancelListener { tipDialog = null }
    }

    fun showCall(context: Context) {
        var callDialog: CallDialog? = CallDialog(context)
        callDialog?.show()
        callDialog?.setOnCancelListener { callDialog = null }

    }

    fun showContent(context: Context, notice: Notice) {
        // Reused for later notices from the same screen; another screen gets its own.
        if ((contentDialog?.context as? ContextWrapper)?.baseContext != context) contentDialog = ContentDialog(context)
        contentDialog?.show(notice)
    }


}
