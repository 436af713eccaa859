/*
 * Fetches exam history one page at a time and passes each page's records to the view. refresh
 * resets the page and loadMore advances it, then each calls getData, which requests the current
 * page and forwards the records, or null if the response has no data.
 */
package com.dravadex.qualifications.ui.answer.his

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.Api
import com.zq.common.base.BaseData
import com.zq.common.entity.TestHisData
import com.zq.common.utils.ApiUtils

class TestHisPresenter(view: TestHisContract.View) : BasePresenterImpl<TestHisContract.View>(view), TestHisContract.Presenter {
    /**
     * This is the only state kept between calls, and it starts at 1.
     */
    var page = 1

    override fun refresh() {
        page = 1
        getData()
    }

    override fun loadMore() {
        // The page is incremented before the request, so getData asks for the next page.
        page++
        getData()
    }

    override fun getData() {
        //这个地方调接口
        ApiUtils.getApi().testHis(page).compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<TestHisData>>(view.mContext) {
                    override fun success(t: BaseData<TestHisData>) {
                        view.loadSuccess(t.data?.records)
                    }
                })

    }
}
