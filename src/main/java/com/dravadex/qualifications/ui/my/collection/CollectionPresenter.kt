/*
 * Fetches the collection list and deletes single entries through ApiUtils, and reports each result
 * to the view. Both calls apply the shared requestTransformer, but only delete adds a loading
 * transformer.
 */
package com.dravadex.qualifications.ui.my.collection

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CertificateBody
import com.zq.common.entity.CertificateInputBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest
import io.reactivex.ObservableTransformer
import java.util.ArrayList

class CollectionPresenter(view: CollectionContract.View) : BasePresenterImpl<CollectionContract.View>(view), CollectionContract.Presenter {

    /**
     * Hands out the same requestTransformer used inside this class.
     */
    override fun <T> getCompose(): ObservableTransformer<T, T> {
        return requestTransformer
    }

    override fun getData() {
        // The request body is built from fixed arguments, so every call sends the same query.
        ApiUtils.api.getCollection(getRequest(CertificateBody(0, 1, null)))
                .compose(requestTransformer)
                .subscribe(object : RespSubscriber<BaseData<ArrayList<CertificateInputBody>>>(view.mContext) {
                    override fun success(t: BaseData<ArrayList<CertificateInputBody>>) {
                        // Null data skips loadSuccess, so the view gets no callback.
                        if (t.data != null) {
                            view.loadSuccess(t.data!!)
                        }
                    }
                })
    }

    override fun delete(ids: Int) {
        ApiUtils.api.deleteCollection(ids).compose(requestTransformer)
                .compose(getLoadingNoCancelTransformer())
                .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                    override fun success(t: BaseData<Any>) {
                        // The view learns of a deletion only when the response carries non-null
                        // data.
                        if (t.data != null) {
                            view.deleteSuccess()
                        }
                    }
                })
    }
}
