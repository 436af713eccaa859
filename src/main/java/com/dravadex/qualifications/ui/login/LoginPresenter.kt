/*
 * Checks the login input, sends it to the login API and saves the returned user before telling the
 * view. The phone is checked before the password, so each attempt shows at most one toast.
 */
package com.dravadex.qualifications.ui.login

import android.text.TextUtils
import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.LoginBody
import com.zq.common.entity.User
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

class LoginPresenter(view: LoginContract.View) : BasePresenterImpl<LoginContract.View>(view), LoginContract.Presenter {

    override fun login(phone: String, psw: String) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast("请输入手机号")
        } else if (TextUtils.isEmpty(psw)) {
            view.showToast("请输入密码")
        } else {
            // Reached only when both fields are non-empty.
            ApiUtils.api.login(getRequest(LoginBody(phone, psw)))
                    .compose(getRequestTransformer())
                    .compose(getLoadingTransformer())
                    .subscribe(object : RespSubscriber<BaseData<User>>(view.mContext) {
                        override fun success(t: BaseData<User>) {
                            // A response with null data ends here without saving a user or calling
                            // the view.
                            if (t.data != null) {
                                val user = t.data!!

                                // Saved before loginSuccess, so the user is stored before the view
                                // moves on.
                                user.saveUser()

                                view.loginSuccess()
                            }
                        }
                    })
        }
    }

}
