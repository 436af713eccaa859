/*
 * Defines how the login-method screen and its presenter talk: the presenter handles password and
 * WeChat-code login, and the view receives the user result together with the WeChat profile.
 */
package com.dravadex.qualifications.ui.login.type

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.base.BaseData
import com.zq.common.entity.User
import com.zq.common.entity.WeChartInfo

interface LoginTypeContract {
    interface Presenter : BasePresenter {
        fun login(phone: String, psw: String)
        fun loginCode(code: String)
    }

    interface View : BaseView<Presenter> {
        fun loginSuccess(t: BaseData<User>, weChartInfo: WeChartInfo)
    }
}
