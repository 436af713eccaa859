/*
 * Fetches and deletes processing entries through the API and reports the results to the view. Each
 * request goes through the shared request transformer and a RespSubscriber bound to the view's
 * context.
 */
package com.dravadex.qualifications.ui.my.agency

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.ProcessingBody
import com.zq.common.utils.ApiUtils

class AgencyPresenter(view: AgencyContract.View) :
    BasePresenterImpl<AgencyContract.View>(view),
    AgencyContract.Presenter {
    override fun getData() {
        ApiUtils.getApi().getProcessing()
            .compose(getRequestTransformer())
            .subscribe(object :
                RespSubscriber<BaseData<ArrayList<ProcessingBody>>>(view.mContext) {
                override fun success(t: BaseData<ArrayList<ProcessingBody>>) {
                    // A response with null data calls nothing, so the view keeps its current list.
                    t.data?.let { view.loadSuccess(it) }
                }
            })
    }

    override fun delete(ids: String) {
        ApiUtils.getApi().deleteProcessing(ids)
            .compose(getRequestTransformer())
            .compose(getLoadingNoCancelTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                override fun success(t: BaseData<Any>) {
                    // Deletion counts as done only when data is non-null. The delete also adds the
                    // loading transformer, which the load does not.
                    if (null != t.data) {
                        view.deleteSuccess()
                    }
                }
            })
    }
}
