/*
 * Handler for retryWhen. ConnectException, SocketTimeoutException and UnknownHostException cause a
 * resubscribe 500 ms later, up to count times; any other error, or a network error past the limit,
 * ends the stream.
 */
package com.zq.common.architecture

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/**
 * 网络异常时重试 count 次，每次间隔 500 ms；其他异常直接传下去
 */
class RetryWhenNetException(private val count: Int) : Function<Observable<Throwable>, ObservableSource<*>> {

    override fun apply(errors: Observable<Throwable>): ObservableSource<*> {
        var retried = 0
        return errors.flatMap {
            // retried is compared before it increments. With count 2, the first two network errors
            // retry (0<2, 1<2) and the third fails (2<2 is false); other errors never touch it.
            if ((it is ConnectException || it is SocketTimeoutException || it is UnknownHostException) && retried++ < count) {
                Observable.timer(500, TimeUnit.MILLISECONDS)
            } else {
                Observable.error<Long>(it)
            }
        }
    }
}
