/*
 * Lifecycle contract: views call subscribe when resumed and unSubscribe when leaving.
 */
package com.zq.common.architecture

/**
 * Presenter 基类
 */
interface BasePresenter {

    fun subscribe()

    fun unSubscribe()

}
