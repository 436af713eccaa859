/*
 * Counts down once per second, starting immediately: countdown(3) emits 3, 2, 1 and 0, then
 * completes.
 */
package com.zq.common.utils

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object RxCountDown {

    /**
     * 每秒发出 time, time-1 … 0，然后完成
     */
    fun countdown(time: Int): Observable<Int> {
        return Observable.interval(0, 1, TimeUnit.SECONDS).take(time + 1L).map { time - it.toInt() }
    }
}
