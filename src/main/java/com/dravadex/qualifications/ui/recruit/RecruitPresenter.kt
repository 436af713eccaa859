/*
 * Loads recruit records page by page from ApiUtils.api.getRecruit and pushes each page to the
 * view. The presenter keeps the search text and the next page number, so refresh must run before
 * loadMore for the filter to apply. Every request ends in loadSuccess on a reply with data, or in
 * loadFail on either error path.
 */
package com.dravadex.qualifications.ui.recruit

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CertificateInputBody
import com.zq.common.entity.Records
import com.zq.common.utils.ApiUtils
import io.reactivex.ObservableTransformer

class RecruitPresenter(view: RecruitContract.View) : BasePresenterImpl<RecruitContract.View>(view), RecruitContract.Presenter {

    private var searchText = ""
    /**
     * This is the next page to request, starting at 1. For example, refresh fetches page 1 and
     * leaves from at 2, and the next loadMore fetches page 2.
     */
    var from = 1

    override fun refresh(searchText: String) {
        // Stored so that later loadMore calls page through the same filter.
        this.searchText = searchText
        from = 1
        getData(true)
    }

    override fun loadMore() {
        getData(false)
    }

    private fun getData(isFirstLoad: Boolean) {
        ApiUtils.api.getRecruit(from, searchText)
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<Records<CertificateInputBody>>>(view.mContext) {
                override fun success(t: BaseData<Records<CertificateInputBody>>) {
                    // If the reply has no data, the view is not called and its pull state is left
                    // as it is.
                    t.data?.let {
                        view.loadSuccess(it.records, isFirstLoad)
                    }
                    from++
                }

                // Both failure paths release the view's pull animation first, then leave the
                // result to the base subscriber's handling.
                override fun operationError(t: BaseData<Records<CertificateInputBody>>, status: Int, message: String): Boolean {
                    view.loadFail()
                    return super.operationError(t, status, message)
                }

                override fun error(e: Throwable): Boolean {
                    view.loadFail()
                    return super.error(e)
                }
            })
    }

    override fun <T> getCompose(): ObservableTransformer<T, T> {
        return getRequestTransformer()
    }
}
