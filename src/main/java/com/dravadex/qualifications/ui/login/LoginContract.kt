/*
 * Pairs the view's loginSuccess callback with the presenter's login entry point.
 */
package com.dravadex.qualifications.ui.login

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView

interface LoginContract {
    interface View : BaseView<Presenter> {
        fun loginSuccess()
    }

    interface Presenter : BasePresenter {
        fun login(phone: String, psw: String)
    }
}
