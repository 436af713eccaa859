/*
 * Validates a qualification-purchase request, posts it to the API, and calls view.success() once
 * the reply succeeds.
 */
package com.dravadex.qualifications.ui.input.qualifications.buy

import android.text.TextUtils

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.BuyQualificationBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

import okhttp3.RequestBody

class BuyQualificationPresenter(
    view: BuyQualificationContract.View
) : BasePresenterImpl<BuyQualificationContract.View>(view),
    BuyQualificationContract.Presenter {

    override fun buy(body: BuyQualificationBody) {
        // Only name and phone are required. Every other field is sent as it is, empty or not.
        when {
            TextUtils.isEmpty(body.userName) -> {
                view.showToast("姓名不能为空")
            }
            TextUtils.isEmpty(body.userTelphone) -> {
                view.showToast("手机号不能为空")
            }
            else -> {
                // getRequest() gives a RequestBody here, so this call resolves to the private
                // overload below rather than calling this method again.
                buy(body.getRequest())
            }
        }
    }

    private fun buy(body: RequestBody) {
        ApiUtils.api.buyQualification(body)
            .compose(getRequestTransformer())
            .compose(getLoadingTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                // Only a successful response reaches view.success(). Validation failures stop
                // earlier with a toast and make no request.
                override fun success(t: BaseData<Any>) {
                    view.success()
                }
            })
    }
}
