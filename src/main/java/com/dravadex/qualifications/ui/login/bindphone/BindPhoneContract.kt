/*
 * Declares the callbacks the bind-phone presenter uses to drive its screen, and the two actions
 * that screen asks of it.
 */
package com.dravadex.qualifications.ui.login.bindphone

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.WeChartInfo

interface BindPhoneContract {
    interface View : BaseView<Presenter> {
        fun loginSuccess()

        /**
         * Restores the get-code button to its clickable, default-text state.
         */
        fun countOver()
        fun countDown(num: String)
    }

    interface Presenter : BasePresenter {
        fun getCode(phone: String)
        fun login(phone: String, code: String,weChartInfo: WeChartInfo)
    }
}
