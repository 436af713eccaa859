/*
 * Defines the password-change exchange: the presenter takes the three typed passwords, and the
 * view receives keyboard-hide and success callbacks.
 */
package com.dravadex.qualifications.ui.login.change

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView

interface ChangePswContract {
    interface View : BaseView<Presenter> {
        fun hideKeyboard()
        fun success()
    }

    interface Presenter : BasePresenter {
        fun changePsw(old: String, newPsw: String, newSure: String)
    }
}
