/*
 * Fragment base that holds the presenter. It calls subscribe in onResume and unSubscribe only in
 * onStop, so requests keep running while the fragment is merely paused.
 */
package com.zq.common.architecture

import android.content.Context

import com.zq.common.base.BaseFragment
import com.zq.common.utils.ToastUtil

import io.reactivex.ObservableTransformer

/**
 * Fragment 最终实现类
 */

abstract class BaseViewImplFragment<out P : BasePresenter> : BaseFragment(), BaseView<@UnsafeVariance P> {

    override fun <X : Any?> bindToRxLifecycle(): ObservableTransformer<X, X> {
        return bindToLifecycle<X>()
    }

    override fun showToast(message: String) {
        ToastUtil.showShort(message)
    }


    var mPresenter: @UnsafeVariance P? = null
        protected set

    /**
     * Throws when the fragment is not attached, because context is null then.
     */
    override val mContext: Context
        get() = context!!

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun setPresenter(presenter: @UnsafeVariance P) {
        // Clears the old presenter's disposables before replacing it, so its requests stop.
        mPresenter?.unSubscribe()
        mPresenter = presenter
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.subscribe()
    }

    override fun onStop() {
        super.onStop()
        mPresenter?.unSubscribe()
    }
}
