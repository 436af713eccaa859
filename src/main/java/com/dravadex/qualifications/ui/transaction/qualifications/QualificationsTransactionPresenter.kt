/*
 * Fetches qualification auction entries from the API, applies the base request transformer, and
 * passes the resulting list to the view's loadSuccess. Only the success path is overridden, so
 * errors fall through to the default handling in RespSubscriber.
 */
package com.dravadex.qualifications.ui.transaction.qualifications

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.HomeQualificationData
import com.zq.common.utils.ApiUtils

class QualificationsTransactionPresenter(view: QualificationsTransactionContract.View) :
    BasePresenterImpl<QualificationsTransactionContract.View>(view), QualificationsTransactionContract.Presenter {

    override fun getData() {
        ApiUtils.getApi()
            .getQualificationAuction()
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<ArrayList<HomeQualificationData>>>(view.mContext){
                override fun success(t: BaseData<ArrayList<HomeQualificationData>>) {
                    // When the response has null data, loadSuccess is not called and the screen
                    // keeps whatever it showed before.
                    t.data?.let {
                        view.loadSuccess(it)
                    }
                }
            })
    }
}
