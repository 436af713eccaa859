/*
 * Fetches and deletes the user's certificates through the API and reports the results to the view.
 * Both requests go through the shared request transformer and a RespSubscriber bound to the view's
 * context.
 */
package com.dravadex.qualifications.ui.my.certificate

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CertificateInputBody
import com.zq.common.utils.ApiUtils

class CertificatePresenter(view: CertificateContract.View) :
    BasePresenterImpl<CertificateContract.View>(view),
    CertificateContract.Presenter {
    override fun getData() {
        ApiUtils.getApi().getCertificate()
            .compose(getRequestTransformer())
            .subscribe(object :
                RespSubscriber<BaseData<ArrayList<CertificateInputBody>>>(view.mContext) {
                override fun success(t: BaseData<ArrayList<CertificateInputBody>>) {
                    // Null data calls nothing, leaving the view's list as it was.
                    t.data?.let { view.loadSuccess(it) }
                }
            })
    }

    override fun delete(ids: Int) {
        ApiUtils.getApi().deleteCertificate(ids)
            .compose(getRequestTransformer())
            .compose(getLoadingNoCancelTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                override fun success(t: BaseData<Any>) {
                    // Deletion is reported only when data is non-null. Only the delete adds the
                    // loading transformer.
                    if (null != t.data) {
                        view.deleteSuccess()
                    }
                }
            })
    }
}
