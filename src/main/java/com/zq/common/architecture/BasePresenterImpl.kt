/*
 * Keeps a view and a CompositeDisposable that subclasses share. It builds Rx transformers that
 * retry, switch threads and bind to the view's lifecycle. Other transformers show and hide the
 * view's loading indicator. Subclasses register their disposables here, and unSubscribe clears
 * them.
 */
package com.zq.common.architecture

import android.content.Context

import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenterImpl<out V : BaseView<out BasePresenter>>(view: V) : BasePresenter {

    var view: @UnsafeVariance V = view
        protected set

    /**
     * unSubscribe calls clear rather than dispose, so this container still accepts new disposables
     * after the view pauses and resumes.
     */
    private val disposables: CompositeDisposable? = CompositeDisposable()

    protected fun isViewActive(): Boolean {
        return view.isActive()
    }

    fun getContext(): Context {
        return view.mContext
    }

    override fun subscribe() {

    }

    override fun unSubscribe() {
        disposables?.clear()
    }

    protected fun addToCompositeDisposable(d: Disposable) {
        disposables!!.add(d)
    }

    /**
     * 网络请求常用线程调度与生命周期绑定组合
     */
    protected fun <T> getRequestTransformer(): ObservableTransformer<T, T> {
        return getRequestTransformer(1)
    }

    /**
     * Retry wraps the source before the thread switch. Lifecycle binding comes last, so it covers
     * the whole chain. The no-argument overload passes a count of 1.
     */
    protected fun <T> getRequestTransformer(count: Int): ObservableTransformer<T, T> {
        return ObservableTransformer { it ->
            it.retryWhen(RetryWhenNetException(count))
                    .compose(SchedulersTransformer.io_ui())
                    .compose(view.bindToRxLifecycle())
        }
    }

    protected fun <T> getLoadingTransformer(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.compose(DoOnXTransformer.doOnSubscribe {
                view.showLoading(true)
            }).compose(DoOnXTransformer.doOnFinish {
                // The view may be gone by the time the stream ends, so closeLoading runs only
                // while it is still active.
                if (isViewActive()) view.closeLoading()
            })
        }
    }

    /**
     * Passes false as the cancel flag. With close set to false, finishing leaves the indicator
     * visible, and something else must call closeLoading.
     */
    protected fun <T> getLoadingNoCancelTransformer(close: Boolean = true): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.compose(DoOnXTransformer.doOnSubscribe {
                view.showLoading(false)
            }).compose(DoOnXTransformer.doOnFinish {
                if (isViewActive()) if (close) view.closeLoading()
            })
        }
    }
}
