/*
 * Calls the API to list the user's companies and to delete them. Each call applies the shared
 * request transformer and reports to the view from the success callback of a RespSubscriber.
 */
package com.dravadex.qualifications.ui.my.company

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CompanyData
import com.zq.common.utils.ApiUtils

class CompanyPresenter(view: CompanyContract.View) : BasePresenterImpl<CompanyContract.View>(view), CompanyContract.Presenter {

    override fun getData() {
        ApiUtils.api.getMyCompany()
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<ArrayList<CompanyData>>>(view.mContext) {
                override fun success(t: BaseData<ArrayList<CompanyData>>) {
                    // A response whose data is null never reaches the view, so the displayed list
                    // keeps its previous content.
                    t.data?.apply {
                        view.loadSuccess(this)
                    }
                }
            })
    }

    override fun delete(ids: String) {
        ApiUtils.api.deleteMyCompany(ids)
            .compose(getRequestTransformer())
            .compose(getLoadingNoCancelTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                override fun success(t: BaseData<Any>) {
                    // A successful response with null data is not reported as a deletion, so the
                    // row stays in the list.
                    if (t.data != null) view.deleteSuccess()
                }
            })
    }

}
