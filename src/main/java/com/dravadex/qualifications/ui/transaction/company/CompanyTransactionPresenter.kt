/*
 * Fetches the company auction list once per getData call and hands non-null data to the view's
 * loadSuccess. Null data leads to no view call, so the list keeps its previous contents. Error
 * paths are left to RespSubscriber's default handling.
 */
package com.dravadex.qualifications.ui.transaction.company

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.HomeCompanyData
import com.zq.common.utils.ApiUtils

class CompanyTransactionPresenter(view: CompanyTransactionContract.View) : BasePresenterImpl<CompanyTransactionContract.View>(view), CompanyTransactionContract.Presenter {

    override fun getData() {
        ApiUtils.api.getCompanyAuction()
                .compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<ArrayList<HomeCompanyData>>>(view.mContext) {
                    override fun success(t: BaseData<ArrayList<HomeCompanyData>>) {
                        t.data?.let {
                            view.loadSuccess(it)
                        }
                    }
                })
    }


}
