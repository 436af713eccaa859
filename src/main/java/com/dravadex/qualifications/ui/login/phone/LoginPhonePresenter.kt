/*
 * Checks the entered phone and password. If both are non-empty, it posts them to the login
 * endpoint, saves the returned user and tells the view to move on.
 */
package com.dravadex.qualifications.ui.login.phone

import android.text.TextUtils
import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.LoginBody
import com.zq.common.entity.User
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

/**
 *单位-登录
 */
class LoginPhonePresenter(view: LoginPhoneContract.View) :
    BasePresenterImpl<LoginPhoneContract.View>(view), LoginPhoneContract.Presenter {

    override fun login(phone: String, psw: String) {
        // The checks stop at the first empty field, so an empty phone shows only the phone prompt.
        // TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(phone)) {
            view.showToast("请输入手机号")
        } else if (TextUtils.isEmpty(psw)) {
            view.showToast("请输入密码")
        } else {
            // The request passes through the request transformer and then the loading transformer
            // before subscribing. Only success is overridden, so failures are handled by
            // RespSubscriber's own code.
            ApiUtils.getApi().login(getRequest(LoginBody(phone, psw)))
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(object : RespSubscriber<BaseData<User>>(view.mContext) {
                    override fun success(t: BaseData<User>) {
                        var user = t.data
                        // If the response holds no user, nothing happens: the view is not told and
                        // the login screen stays open.
                        if (user != null) {
                            user.saveUser()
                            view.loginSuccess()
                        }
                    }
                })
        }
    }

}
