/*
 * Loads want entries page by page, tracking the page number in from, which starts at 1. refresh
 * resets the page to 1 and marks the load as first, while loadMore moves to the next page. When
 * type is 0 all entries are requested; otherwise the query is limited to the logged-in user's id.
 * On an error status or an exception, a failed load-more rolls the page back and the view's
 * loadFail is called.
 */
package com.dravadex.qualifications.ui.want

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.App
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.Records
import com.zq.common.entity.WantData
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.ToastUtil

class WantPresenter(view: WantContract.View, val type: Int) :
    BasePresenterImpl<WantContract.View>(view), WantContract.Presenter {

    /**
     * This holds the page number of the last page requested.
     */
    private var from = 1

    override fun refresh() {
        from = 1
        getData(true)
    }

    override fun loadMore() {
        // The page number advances before the request is sent; a failed load-more steps it back.
        from++
        getData(false)
    }

    private fun getData(isFirstLoad: Boolean) {
        (if (type == 0) {
            ApiUtils.getApi().getWant(from)
        } else {
            // This reads the user id from App.app.userInfo, so a logged-in user must be present
            // when type is not 0.
            ApiUtils.getApi().getWant(from, App.app.userInfo.id)
        })
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<Records<WantData>>>(view.mContext) {

                override fun success(t: BaseData<Records<WantData>>) {
                    // When the response has null data, neither loadSuccess nor loadFail is called,
                    // so this code does not stop the pull indicator.
                    t.data?.let {
                        view.loadSuccess(it.records, isFirstLoad)
                    }
                }

                override fun operationError(t: BaseData<Records<WantData>>, status: Int, message: String): Boolean {
                    // A failed load-more steps the page back, so the same page is requested on the
                    // next try. For example, if from is 3 when the request fails, it returns to 2.
                    // A refresh stays at 1.
                    if (!isFirstLoad) from--
                    view.loadFail()

                    // The base handler's result is still returned, so its own error handling is
                    // kept.
                    return super.operationError(t, status, message)
                }

                override fun error(e: Throwable): Boolean {

                    if (!isFirstLoad) from--
                    view.loadFail()

                    return super.error(e)
                }
            })
    }

    override fun removeWant(ids: String, position: Int) {
        ApiUtils.getApi()
            .removeWant(ids)
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {

                override fun success(t: BaseData<Any>) {
                    // The toast is shown first, and then the view removes the row at the position
                    // passed to removeWant.
                    ToastUtil.showLong("删除成功")
                    view.removeSucc(position)
                }
            })
    }
}
