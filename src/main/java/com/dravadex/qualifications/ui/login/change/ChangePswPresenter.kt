/*
 * Validates a password change and, if it passes, sends it through ApiUtils.api.updatePsw with the
 * request and loading transformers applied. view.success() is called only when RespSubscriber
 * reports success. The checks run in a fixed order: the lengths of all three fields, then whether
 * the new password matches its confirmation, then Regularutiles.isPassword on the new one. The
 * first failure shows a toast and sends nothing.
 */
package com.dravadex.qualifications.ui.login.change

import com.dravadex.qualifications.base.RespSubscriber
import com.dravadex.qualifications.entity.ChangePswBody
import com.dravadex.qualifications.utils.Regularutiles
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

class ChangePswPresenter(view: ChangePswContract.View) : BasePresenterImpl<ChangePswContract.View>(view), ChangePswContract.Presenter {
    override fun changePsw(old: String, newPsw: String, newSure: String) {
        // Each field must be 6 to 8 characters inclusive. For example, a 5-character old password
        // fails here even when both new fields are valid.
        if (old.length < 6 || old.length > 8 || newPsw.length < 6 || newPsw.length > 8 || newSure.length < 6 || newSure.length > 8) {
            view.showToast("请设置密码6-8位数字和字母")
        } else if (newPsw != newSure) {
            view.showToast("确认密码与新密码不一致")
        } else if (!Regularutiles.isPassword(newPsw, 6, 8)) {
            view.showToast("密码格式错误,请输入数字字母组合密码")
        } else {
            ApiUtils.api.updatePsw(getRequest(ChangePswBody(old, newPsw, newSure)))
                    .compose(getRequestTransformer())
                    .compose(getLoadingTransformer())
                    .subscribe(object :RespSubscriber<BaseData<Any>>(view.mContext){
                        override fun success(t: BaseData<Any>) {
                            view.success()
                        }
                    })
        }
        // Runs on every path, including validation failures, and runs before the network request
        // finishes.
        view.hideKeyboard()
    }
}
