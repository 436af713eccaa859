/*
 * Forwards a click only if at least 500 ms have passed since the last forwarded one: taps at 1000,
 * 1300 and 1600 ms forward the first and the third.
 */
package com.zq.common.listener

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：距上次点击不足 500 ms 的点击被忽略
 */
class NoDoubleClickListener(private val click: (View) -> Unit) : View.OnClickListener {

    private var last = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < 500) return
        last = now
        click(v)
    }
}
