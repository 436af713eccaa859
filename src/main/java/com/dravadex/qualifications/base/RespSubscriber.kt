package com.dravadex.qualifications.base

import android.content.Context

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Passes itself to RespHandler as the CustomHandler, so the overridable hooks below shape how
 * responses are handled.
 */
abstract class RespSubscriber<T> : RespHandler.CustomHandler<T>, Observer<T> {

    private var respHandler: RespHandler<T>? = null
    var context: Context;

    constructor(context: Context) {
        this.context = context
        respHandler = RespHandler(this, this.context)
    }

    override fun onComplete() {
        respHandler!!.onCompleted()
        // Cleared after a terminal event, so any later onNext, onError or onComplete hits the !!
        // and throws NullPointerException.
        respHandler = null
    }

    /**
     * Provides the onSubscribe of the [Observer].
     *
     */
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * Provides the onError of the [Observer].
     *
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        respHandler!!.onError(e)
        respHandler = null
    }

    /**
     * Provides the onNext of the [Observer].
     *
     */
    override fun onNext(t: T) {
        respHandler!!.onNext(t)
    }

    /**
     * Provides the error of the custom handler.
     */
    override fun error(e: Throwable): Boolean {
        return false
    }

    override fun isShowExceptionDialog(exceptionMsgTitle: String, exceptionMsg: String): Boolean {
        return true
    }

    override fun operationError(t: T, status: Int, message: String): Boolean {
        return false
    }
}
