/*
 * Handles the network calls for one resume, identified by the id given at construction. getData
 * fetches the detail, collection adds a favourite and delete removes one by its favourite id, and
 * each reports back to the view only on a successful reply with non-null data. The two favourite
 * calls also go through a loading transformer with "NoCancel" in its name. None of the calls
 * overrides the error hooks, so failures are left to RespSubscriber's default handling and the
 * view gets no callback.
 */
package com.dravadex.qualifications.ui.resume

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CertificateInputBody
import com.zq.common.entity.CollectBody
import com.zq.common.entity.RecruitBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

class ResumePresenter(view: ResumeContract.View, val id: Int) : BasePresenterImpl<ResumeContract.View>(view), ResumeContract.Presenter {

    override fun getData() {
        // The resume id is wrapped in a RecruitBody and turned into the request payload by
        // getRequest.
        ApiUtils.api.getRecruitDetail(RecruitBody(id).getRequest())
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<CertificateInputBody>>(view.mContext) {
                override fun success(t: BaseData<CertificateInputBody>) {
                    t.data?.let { view.setData(it) }
                }
            })
    }

    override fun collection(objName: String) {
        // The resume id goes in as a string along with the title. The first two arguments are
        // fixed values, passed as they stand.
        ApiUtils.api.collection(CollectBody("", "3", objName, "$id").getRequest())
            .compose(getRequestTransformer())
            .compose(getLoadingNoCancelTransformer())
            .subscribe(object : RespSubscriber<BaseData<String>>(view.mContext) {
                override fun success(t: BaseData<String>) {
                    // The returned string is passed on unparsed, and ResumeActivity decides
                    // whether it is an id or the failure text.
                    t.data?.let {
                        view.collectionSuccess(it)
                    }
                }
            })
    }

    override fun delete(fid: Int) {
        ApiUtils.api.deleteCollection(fid)
            .compose(getRequestTransformer())
            .compose(getLoadingNoCancelTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                override fun success(t: BaseData<Any>) {
                    // deleteSuccess runs only when the reply carries non-null data, so an empty
                    // success body leaves the favourite shown as unchanged.
                    t.data?.let {
                        view.deleteSuccess()
                    }
                }
            })
    }

}
