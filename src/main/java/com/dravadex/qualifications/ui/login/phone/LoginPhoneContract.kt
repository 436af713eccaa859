/*
 * Defines the login exchange: the view gives the phone and password to the presenter's login, and
 * the presenter calls loginSuccess back when it is done.
 */
package com.dravadex.qualifications.ui.login.phone

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView

/**
 *单位-登录
 */
interface LoginPhoneContract {

    interface Presenter : BasePresenter {
        //登录
        fun login(phone: String, psw: String)
    }

    interface View : BaseView<Presenter> {
        //登录成功
        fun loginSuccess()
    }
}
