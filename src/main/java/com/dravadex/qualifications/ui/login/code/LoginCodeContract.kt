/*
 * Defines the code-login exchange: the presenter handles login and code requests, and the view
 * receives login success and countdown updates.
 */
package com.dravadex.qualifications.ui.login.code

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView

interface LoginCodeContract {
    interface View : BaseView<Presenter> {
        fun loginSuccess()
        fun countOver()
        fun countDown(num: String)
    }

    interface Presenter : BasePresenter {
        fun login(phone: String, code: String)
        fun getCode(phone: String)
    }
}
