/*
 * Requests SMS codes and binds a phone number to WeChat profile data. getCode checks the number
 * locally, asks the server for a code, and on success runs a 60-step countdown. Every failure path
 * and the end of the countdown call countOver, so the view's get-code button becomes usable again.
 * login checks only that the phone number and code are not empty, then sends them with the WeChat
 * fields. On success it saves the returned user before telling the view.
 */
package com.dravadex.qualifications.ui.login.bindphone

import android.text.TextUtils

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.User
import com.zq.common.entity.WeChartInfo
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.RxCountDown

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.regex.Pattern

class BindPhonePresenter(view: BindPhoneContract.View) : BasePresenterImpl<BindPhoneContract.View>(view), BindPhoneContract.Presenter {

    /**
     * Matches exactly 11 digits starting with one of the listed prefixes. For example,
     * "13812345678" is "138" followed by eight digits.
     */
    private val regex = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])" +
            "|(18[0-9])|(19[8|9]))\\d{8}\$"
    private val api = ApiUtils.api

    override fun login(phone: String, code: String,weChartInfo: WeChartInfo) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast("请输入手机号")
            return
        }
        if (TextUtils.isEmpty(code)) {
            view.showToast("请输入验证码")
            return
        }
        api.bindPhone(phone, code, weChartInfo.openid, weChartInfo.nickname, weChartInfo.headimgurl, weChartInfo.sex.toString()).compose(getRequestTransformer()).compose(getLoadingTransformer())
                .subscribe(object : RespSubscriber<BaseData<User>>(view.mContext) {
                    override fun success(t: BaseData<User>) {
                        // If the response has no user, nothing is saved and the view does not
                        // navigate.
                        t.data?.let {
                            it.saveUser()
                            view.loginSuccess()
                        }
                    }
                })
    }


    override fun getCode(phone: String) {
        if (!isPhone(phone)) {
            // Releases the button the activity disabled, because no request will run.
            view.countOver()
            view.showToast("请输入正确的手机号")
            return
        }
        api.getCode(phone, 123).compose(getRequestTransformer()).compose<BaseData<Any>>(getLoadingTransformer<BaseData<Any>>())
                .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                    override fun success(t: BaseData<Any>) {
                        countDown()
                    }

                    // Each failure restores the button and then returns the default handling
                    // result unchanged.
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
        // Each tick is shown through view.countDown, and completion calls countOver.
        RxCountDown.countdown(60).compose(getRequestTransformer())
                .subscribe(Consumer { integer -> view.countDown(integer.toString()) },
                        Consumer { }, Action { view.countOver() },
                        Consumer { })
    }


    private fun isPhone(phone: String): Boolean {
        // Rejects any input that is not 11 characters long before compiling the pattern, which
        // happens on each call.
        if (phone.length != 11) {
            return false
        } else {
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(phone)
            return matcher.matches()
        }
    }
}
