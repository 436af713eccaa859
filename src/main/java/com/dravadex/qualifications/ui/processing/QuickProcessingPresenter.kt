/*
 * Loads the consulting-type dictionary into App's shared list and submits the quick-processing
 * form once its required fields are present. The view's setConsulting applies the stored
 * selections after each load. Validation failures show a toast and send no request.
 */
package com.dravadex.qualifications.ui.processing

import android.text.TextUtils
import com.dravadex.qualifications.R
import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.App
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.ProcessingBody
import com.zq.common.entity.StaticData
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest
import okhttp3.RequestBody

class QuickProcessingPresenter(view: QuickProcessingContract.View) : BasePresenterImpl<QuickProcessingContract.View>(view),
        QuickProcessingContract.Presenter {

    override fun getConsulting() {
        ApiUtils.getApi().getStatic("consulting_type")
                .compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<ArrayList<StaticData>>>(view.mContext) {
                    override fun success(t: BaseData<ArrayList<StaticData>>) {
                        // The shared list is replaced only when data is non-null. setConsulting
                        // still runs either way, so selections are applied to whatever list is
                        // present.
                        t.data?.let {
                            App.getApp().consulting.clear()
                            App.getApp().consulting.addAll(it)
                        }
                        view.setConsulting()
                    }
                })
    }

    override fun processing(body: ProcessingBody) {
        // Name is checked before phone, so only the first missing field is reported.
        // TextUtils.isEmpty treats both null and "" as missing. Company and remark are not
        // checked.
        if (TextUtils.isEmpty(body.userName)) {
            view.showToast(getContext().getString(R.string.name_hint))
        } else if (TextUtils.isEmpty(body.userTelphone)) {
            view.showToast(getContext().getString(R.string.phone_hint))
        } else {
            processing(body.getRequest())
        }
    }

    /**
     * A private overload that sends the serialized body under a loading transformer.
     */
    private fun processing(body: RequestBody) {
        ApiUtils.getApi().processing(body)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                    override fun success(t: BaseData<Any>) {
                        // Any success response counts, whatever its data. This differs from the
                        // delete in ReleasePresenter, which checks data for null.
                        view.success()
                    }
                })
    }
}
