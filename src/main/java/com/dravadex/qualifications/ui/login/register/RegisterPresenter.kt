/*
 * Validates the sign-up or password-reset form and sends the matching request, and asks the server
 * for a verification code, then runs a 60-step countdown on the view. The constructor's type picks
 * the path: 1 sends register and requires agreement, 2 sends forgetPsw, and the same value goes to
 * getCode. The view's countDown shows each tick and countOver ends the countdown, including on
 * every failed code request.
 */
package com.dravadex.qualifications.ui.login.register

import android.text.TextUtils
import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.RxCountDown
import io.reactivex.Observable
import java.util.regex.Matcher
import java.util.regex.Pattern

class RegisterPresenter constructor(view: RegisterContract.View, val type: Int) : BasePresenterImpl<RegisterContract.View>(view), RegisterContract.Presenter {

    // Mainland China mobile number prefixes followed by 8 digits
    private val regex = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}\$"
    private val api = ApiUtils.getApi()

    /**
     * The checks run in order and only the first failing one shows a toast. In that case
     * observable stays null, so the nullable chain below sends nothing. For example, type 2 with
     * agree false skips the agreement check.
     */
    override fun confirm(phone: String, code: String, psw: String, pswConfirm: String, agree: Boolean) {
        var observable: Observable<BaseData<Any?>>? = null
        when {
            type == 1 && !agree -> view.showToast("请您在注册前仔细阅读用户协议或隐私政策")
            !isPhone(phone) -> view.showToast("请输入正确的手机号")
            TextUtils.isEmpty(code) -> view.showToast("请输入验证码")
            // Only the length is checked, 6 to 8 inclusive, so a 9-character password is rejected
            // here.
            psw.length !in 6..8 -> view.showToast("请设置密码6-8位数字和字母")
            pswConfirm.length !in 6..8 -> view.showToast("请设置密码6-8位数字和字母")
            psw != pswConfirm -> view.showToast("确认密码与密码不一致")
            else -> observable = when (type) {
                1 -> api.register(phone, psw, code)
                2 -> api.forgetPsw(phone, psw, code)
                else -> null
            }
        }
        // Runs whether or not validation passed.
        view.hideKeyboard()
        observable?.compose(getRequestTransformer())?.compose(getLoadingTransformer())?.subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
            override fun success(t: BaseData<Any>) {
                view.success()
            }
        })
    }

    override fun getCode(phone: String) {
        // countOver resets the view's code button before the toast, so the user can tap again.
        if (!isPhone(phone)) {
            view.countOver()
            view.showToast("请输入正确的手机号")
            return
        } else {
            // The countdown starts only after the server accepts the request. Both failure paths
            // call countOver and then return the base class's result.
            api.getCode(phone, type).compose(getRequestTransformer()).compose(getLoadingTransformer()).subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                override fun success(t: BaseData<Any>) {
                    countDown()
                }

                override fun operationError(t: BaseData<Any>, status: Int, message: String): Boolean {
                    view.countOver()
                    return super.operationError(t, status, message)
                }

                override fun error(e: Throwable): Boolean {
                    view.countOver()
                    return super.error(e)
                }
            })
        }
    }

    private fun countDown() {
        // Each emitted value reaches the view as a string, and completion calls countOver. Errors
        // are ignored.
        RxCountDown.countdown(60).compose(getRequestTransformer()).subscribe({
            view.countDown(it.toString())
        }, {}, {
            view.countOver()
        }, {})
    }

    private fun isPhone(phone: String): Boolean {
        // The cheap length test runs before the regex, which is compiled again on every call.
        return if (phone.length != 11) false else {
            val pattern = Pattern.compile(regex)
            val matcher: Matcher = pattern.matcher(phone)
            return matcher.matches()
        }
    }

}
