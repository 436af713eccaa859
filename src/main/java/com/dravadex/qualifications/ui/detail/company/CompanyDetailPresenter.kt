/*
 * Presenter that sends the company detail network calls through ApiUtils, wraps each call in the
 * shared request and loading transformers, and reports results back to the view only when the
 * response carries data.
 */
package com.dravadex.qualifications.ui.detail.company

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CollectionBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

class CompanyDetailPresenter constructor(view: CompanyDetailContract.View,val id:Int)
    : BasePresenterImpl<CompanyDetailContract.View>(view), CompanyDetailContract.Presenter {
    override fun getData() {

    }

    /**
     * Posts the id given at construction inside a CollectionBody; the returned string is forwarded
     * to collectionSuccess, and a response with null data produces no callback.
     */
    override fun collection() {
        ApiUtils.getApi().collection(getRequest(CollectionBody(id)))
            .compose(getRequestTransformer())
            .compose(getLoadingNoCancelTransformer())
            .subscribe(object : RespSubscriber<BaseData<String>>(view.mContext) {
                override fun success(t: BaseData<String>) {
                    val data = t.data
                    if (data != null) {
                        view.collectionSuccess(data)
                    }
                }
            })
    }

    /**
     * Unlike collection, this passes the fid argument straight to the API call; deleteSuccess
     * fires only when the response data is non-null.
     */
    override fun delete(fid: Int) {
        ApiUtils.getApi().deleteCollection(fid)
            .compose(getRequestTransformer())
            .compose(getLoadingNoCancelTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                override fun success(t: BaseData<Any>) {
                    if (t.data != null) {
                        view.deleteSuccess()
                    }
                }
            })
    }
}
