/*
 * The view side of the pair gives the presenter a context, an active check, toasts and the loading
 * shower.
 */
package com.zq.common.architecture

import android.content.Context

import io.reactivex.ObservableTransformer

/**
 * View基类
 */
interface BaseView<T : BasePresenter> : LoadingShower {

    val mContext: Context

    fun isActive(): Boolean

    fun showToast(message: String)

    fun setPresenter(presenter: T)

    /**
     * 将请求绑定到 Activity / Fragment 自身的生命周期
     */
    fun <X : Any?> bindToRxLifecycle(): ObservableTransformer<X, X>

}
