/*
 * Shows short or long toasts with the application context, so no activity is needed.
 */
package com.zq.common.utils

import android.widget.Toast
import com.zq.common.App

object ToastUtil {

    fun showShort(msg: String) {
        Toast.makeText(App.app, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLong(msg: String) {
        Toast.makeText(App.app, msg, Toast.LENGTH_LONG).show()
    }
}
