/*
 * Defines the register and reset exchange: the view sends getCode and confirm to the presenter,
 * which answers with countDown ticks, countOver when the timer ends, success, and hideKeyboard.
 */
package com.dravadex.qualifications.ui.login.register

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView

/**
 *单位-注册/忘记密码
 */
interface RegisterContract {
    interface Presenter : BasePresenter {
        //获取验证码
        fun getCode(phone: String)

        //确定
        fun confirm(phone: String, code: String, psw: String, pswConfirm: String, agree: Boolean)
    }

    interface View : BaseView<Presenter> {
        //倒计时结束
        fun countOver()

        //倒计时中
        fun countDown(num: String)

        //注册/修改成功
        fun success()

        //隐藏软键盘
        fun hideKeyboard()
    }
}
