/*
 * Activity base that holds the presenter and ties it to the activity's lifecycle. It calls
 * subscribe in onResume and unSubscribe in onPause.
 */
package com.zq.common.architecture

import android.content.Context

import com.zq.common.base.BaseActivity
import com.zq.common.utils.ToastUtil

import io.reactivex.ObservableTransformer

/**
 * Activity 最终实现类
 */

abstract class BaseViewImplActivity<out P : BasePresenter> : BaseActivity(), BaseView<@UnsafeVariance P> {

    override fun <X : Any?> bindToRxLifecycle(): ObservableTransformer<X, X> {
        return bindToLifecycle<X>()
    }

    override fun showToast(message: String) {
        ToastUtil.showShort(message)
    }

    var mPresenter: @UnsafeVariance P? = null
        protected set

    override val mContext: Context
        get() = this

    override fun isActive(): Boolean {
        // The activity counts as inactive once it is finishing or its fragment manager is
        // destroyed. Presenters check this before touching the view.
        return !isFinishing && !fragmentManager.isDestroyed
    }

    /**
     * Replaces the presenter without calling unSubscribe on the previous one.
     */
    override fun setPresenter(presenter: @UnsafeVariance P) {
        mPresenter = presenter
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.subscribe()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.unSubscribe()
    }
}
