/*
 * Base fragment that inflates getLayoutId without attaching the view to the container, which the
 * fragment manager does itself, then runs initObject, initData and initListener in order once the
 * view exists. Loading calls go to the host activity if it implements LoadingShower; otherwise
 * they are dropped.
 */
package com.zq.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.trello.rxlifecycle3.components.support.RxFragment
import com.zq.common.architecture.LoadingShower

/**
 * Fragment 基类
 */
abstract class BaseFragment : RxFragment(), LoadingShower {

    abstract fun getLayoutId(): Int

    abstract fun initObject()

    abstract fun initData()

    abstract fun initListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObject()
        initData()
        initListener()
    }

    // The loading dialog is the host activity's.
    override fun showLoading(cancel: Boolean) {
        (activity as? LoadingShower)?.showLoading(cancel)
    }

    /**
     * Also does nothing while the fragment is detached, because activity is then null.
     */
    override fun closeLoading() {
        (activity as? LoadingShower)?.closeLoading()
    }
}
