/*
 * Hooks that run a callback when a stream is subscribed and when it ends. The presenter uses them
 * to open and close loading indicators.
 */
package com.zq.common.architecture

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

object DoOnXTransformer {

    fun <T> doOnSubscribe(onSubscribe: () -> Unit): ObservableTransformer<T, T> {
        // subscribeOn moves the subscription at this stage onto the Android main thread, where
        // view calls belong.
        return ObservableTransformer {
            it.doOnSubscribe {
                onSubscribe()
            }.subscribeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T> doOnFinish(onFinish: () -> Unit): ObservableTransformer<T, T> {
        // The same onFinish callback serves all three end paths, so it may run from any of them.
        return ObservableTransformer {
            // Fires on completion, error or disposal.
            it.doOnComplete {
                onFinish()
            }.subscribeOn(AndroidSchedulers.mainThread()).doOnError {
                onFinish()
            }.subscribeOn(AndroidSchedulers.mainThread()).doOnDispose {
                onFinish()
            }
        }
    }
}
