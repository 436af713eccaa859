/*
 * Validates the acquisition form and sends it to the server. The public `buyCompany` checks the
 * name first and then the phone, shows a toast for the first empty one, and stops there. Otherwise
 * it converts the body with `getRequest` and calls the private overload. That overload runs the
 * API call through the request and loading transformers and calls `view.success()` on a successful
 * response.
 */
package com.dravadex.qualifications.ui.input.company.buy

import android.text.TextUtils

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.BuyCompanyBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

import okhttp3.RequestBody

/**
 * 公司收购
 * @FileName:
 * com.dravadex.qualifications.ui.input.company.buy.BuyCompanyPresenter.kt
 */
class BuyCompanyPresenter(view: BuyCompanyContract.View) : BasePresenterImpl<BuyCompanyContract.View>(view), BuyCompanyContract.Presenter {

    override fun buyCompany(data: BuyCompanyBody) {
        when {
            // Because the name is checked first, an empty name and phone show only the name
            // message.
            TextUtils.isEmpty(data.userName) -> view.showToast("姓名不能为空")
            TextUtils.isEmpty(data.userTelphone) -> view.showToast("手机号不能为空")
            else -> buyCompany(getRequest(data))
        }
    }

    private fun buyCompany(body: RequestBody) {
        ApiUtils.api.buyCompany(body)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                    override fun success(t: BaseData<Any>) {
                        view.success()
                    }

                })
    }
}
