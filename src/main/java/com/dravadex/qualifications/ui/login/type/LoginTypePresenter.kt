/*
 * Handles WeChat login as a chain of requests. loginCode trades the auth code for a token, getInfo
 * uses its access_token and openid to fetch the profile, and the profile is posted through a
 * Handler. wxLogin then sends the openid to the app server, saves the returned user and calls
 * loginSuccess. Password login only saves the user. Every request passes through the request and
 * loading transformers.
 */
package com.dravadex.qualifications.ui.login.type

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.LoginBody
import com.zq.common.entity.User
import com.zq.common.entity.WeChartInfo
import com.zq.common.entity.WeChartToken
import com.zq.common.entity.WxLoginBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

class LoginTypePresenter constructor(view: LoginTypeContract.View) : BasePresenterImpl<LoginTypeContract.View>(view), LoginTypeContract.Presenter {
    override fun login(phone: String, psw: String) {
        when {
            TextUtils.isEmpty(phone) -> view.showToast("请输入手机号")
            TextUtils.isEmpty(psw) -> view.showToast("请输入验证码")
            else -> {
                ApiUtils.getApi().login(getRequest(LoginBody(phone, psw))).compose(getRequestTransformer()).compose(getLoadingTransformer()).subscribe(object : RespSubscriber<BaseData<User>>(view.mContext) {
                    override fun success(t: BaseData<User>) {
                        // Saves only when data is present, and the view is not notified here.
                        t.data?.saveUser()
                    }
                })
            }
        }
    }

    override fun loginCode(code: String) {
        ApiUtils.getApi().getWxToken(code).compose(getRequestTransformer()).compose(getLoadingTransformer()).subscribe(object : RespSubscriber<WeChartToken>(view.mContext) {
            override fun success(t: WeChartToken) {
                getInfo(t.access_token, t.openid)
            }
        })
    }

    private fun getInfo(accessToken: String, openid: String) {
        ApiUtils.getApi().getWxInfo(accessToken, openid).compose(getRequestTransformer()).compose(getLoadingTransformer()).subscribe(object : RespSubscriber<WeChartInfo>(view.mContext) {
            override fun success(t: WeChartInfo) {
                val message = Message()
                message.obj = t
                handler.sendMessage(message)
            }
        })
    }

    // Passes the fetched WeChat profile on to the app login
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // msg.obj is cast without a check, so only WeChartInfo messages may be sent to this
            // handler.
            wxLogin(msg.obj as WeChartInfo)
        }
    }

    private fun wxLogin(weChartInfo: WeChartInfo) {
        ApiUtils.getApi().wxLogin(getRequest(WxLoginBody(weChartInfo.openid)))
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(object : RespSubscriber<BaseData<User>>(view.mContext) {
                    override fun success(t: BaseData<User>) {
                        val data = t.data
                        // With null data nothing is saved and the view is not called.
                        if (data != null) {
                            data.saveUser()
                            view.loginSuccess(t,weChartInfo)
                        }
                    }

                    override fun onError(e: Throwable) {
                       super.onError(e)
                    }
                })
    }

}
