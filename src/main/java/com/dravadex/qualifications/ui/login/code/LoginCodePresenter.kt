/*
 * Handles SMS-code login and requests for verification codes. login checks only that both fields
 * are non-empty before calling smsCodeLogin. getCode first checks the number's format, then
 * requests a code and, on success, starts a 60-step countdown whose values drive the view's button
 * text. Every failure path in getCode calls view.countOver(), so the button the activity disabled
 * is re-enabled.
 */
package com.dravadex.qualifications.ui.login.code

import android.text.TextUtils
import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.Api
import com.zq.common.base.BaseData
import com.zq.common.entity.LoginBody
import com.zq.common.entity.User
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.RxCountDown
import com.zq.common.utils.getRequest
import java.util.regex.Pattern

class LoginCodePresenter(view: LoginCodeContract.View) : BasePresenterImpl<LoginCodeContract.View>(view), LoginCodeContract.Presenter {

    /**
     * Matched against the whole string: a three-digit prefix from the listed set followed by
     * exactly 8 more digits.
     */
    private val regex = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$"
    private val api: Api = ApiUtils.api

    override fun login(phone: String, code: String) {
        when {
            // The login path checks only for emptiness; the phone number's format is checked only
            // in getCode.
            TextUtils.isEmpty(phone) -> {
                view.showToast("请输入手机号")
            }
            TextUtils.isEmpty(code) -> {
                view.showToast("请输入验证码")
            }
            else -> {
                api.smsCodeLogin(getRequest(LoginBody(phone, code)))
                        .compose(getRequestTransformer())
                        .compose(getLoadingTransformer())
                        .subscribe(object : RespSubscriber<BaseData<User>>(view.mContext) {
                            override fun success(t: BaseData<User>) {
                                // If the response has no data, nothing is saved and the screen
                                // stays open.
                                t.data?.let {
                                    // The user is saved before loginSuccess navigates away.
                                    it.saveUser()
                                    view.loginSuccess()
                                }
                            }
                        })
            }
        }
    }

    override fun getCode(phone: String) {
        if (!isPhone(phone)) {
            // Re-enables the get-code button that the activity disabled before calling this
            // method.
            view.countOver()
            view.showToast("请输入正确的手机号")
            return
        }
        api.getCode(phone, 123)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                    override fun success(t: BaseData<Any>) {
                        countDown()
                    }

                    // Both failure overrides restore the button first, then defer to the base
                    // handling and return its result unchanged.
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

    private fun countDown() {
        // Each emitted value goes to the view as a string. Errors are ignored, and completion
        // resets the button through countOver.
        RxCountDown.countdown(60)
                .compose(getRequestTransformer())
                .subscribe({
                    view.countDown(it.toString())
                }, {}, {
                    view.countOver()
                }, {})
    }

    private fun isPhone(phone: String): Boolean {
        // An 11-character length check rejects wrong lengths before the pattern is compiled. The
        // pattern is compiled again on every call.
        return if (phone.length != 11) {
            false
        } else {
            val p = Pattern.compile(regex)
            val m = p.matcher(phone)
            m.matches()
        }
    }
}
