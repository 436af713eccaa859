/*
 * Presenter that issues the qualification detail, add-collection and remove-collection calls
 * through ApiUtils and reports to the view only when a response has non-null data. Ids arrive as
 * nullable Ints and are sent as strings.
 */
package com.dravadex.qualifications.ui.detail.qualification

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CollectBody
import com.zq.common.entity.QualificationData
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

class QualificationDetailPresenter constructor(view: QualificationDetailContract.View,val id:Int) :
    BasePresenterImpl<QualificationDetailContract.View>(view), QualificationDetailContract.Presenter {
    /**
     * id.toString() on a null Int gives the string "null", and that is what is sent then. Only the
     * request transformer is applied here, so no loading transformer wraps this fetch, unlike the
     * two collection calls.
     */
    override fun getData(id:Int?) {
        ApiUtils.getApi().qualificationDesc(id.toString() )
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<QualificationData>>(view.mContext) {
                override fun success(t: BaseData<QualificationData>) {
                    val data = t.data
                    if (data != null) {
                        view.setData(data)
                    }
                }

            })


    }

    /**
     * Builds a CollectBody from infoCode, the fixed value "2", objName and the stringified id, in
     * that order; the response data, whatever its type, reaches collectionSuccess as its toString
     * text.
     */
    override fun addCollect(id: Int?,infoCode:String,objName:String) {
        ApiUtils.getApi().addCollect(
            getRequest(
                CollectBody(
                    infoCode,
                    "2",
                    objName,
                     id.toString()
                )
            )
        )
            .compose(getRequestTransformer())
            .compose(getLoadingNoCancelTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                override fun success(t: BaseData<Any>) {
                    val data = t.data
                    if (data != null) {
                        view.collectionSuccess(data.toString())
                    }
                }
            })
    }

    /**
     * A null fid is sent as "null"; deleteSuccess fires only when the response data is non-null.
     */
    override fun closeCollect(fid: Int?) {
        ApiUtils.getApi().closeCollect(
             fid.toString()
            )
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
