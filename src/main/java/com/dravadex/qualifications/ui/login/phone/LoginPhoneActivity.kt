/*
 * Shows a phone-and-password login screen. It refills the fields from saved preferences each time
 * the screen resumes, passes the typed text to LoginPhonePresenter on tap, and opens MainActivity
 * once the presenter calls loginSuccess. Register and forgot-password both open RegisterActivity,
 * told apart only by the TYPE extra (1 or 2). The click listeners use mPresenter with !!, so they
 * rely on initObject having set it.
 */
package com.dravadex.qualifications.ui.login.phone

import android.content.Intent
import com.example.kottlinbaselib.utils.SPUtils
import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.login.register.RegisterActivity
import com.dravadex.qualifications.utils.changType
import com.dravadex.qualifications.utils.show
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_login_phone.*

/**
 *单位-登录页面
 */
class LoginPhoneActivity : BaseViewImplActivity<LoginPhoneContract.Presenter>(), LoginPhoneContract.View {

    override fun initObject() {
        setPresenter(LoginPhonePresenter(this))
        setTitleId(R.string.login)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, so any typed text is overwritten by the saved
        // values. A key that is missing gives null, which is shown as an empty field.
        var phone = SPUtils.getString("loginPhone")
        var pwd = SPUtils.getString("loginPWD")
        mLoginPhone.setText(phone ?: "")
        mLoginPsw.setText(pwd ?: "")
    }

    override fun initListener() {
        mLoginPswVisibility.setOnClickListener {
            changType(mLoginPsw, mLoginPswVisibility)
        }

        //登录
        mLogin.setOnClickListener(NoDoubleClickListener {
            // The phone is saved before the request is sent, so it is kept even if the login
            // fails.
            SPUtils.save("loginPhone", mLoginPhone.text.toString())
            // The password is not kept: an empty value replaces one saved before.
            SPUtils.save("loginPWD", "")
            // Both values are passed as raw text. The checks for empty fields happen in the
            // presenter.
            mPresenter!!.login(mLoginPhone.text.toString(), mLoginPsw.text.toString())
        })

        //注册
        mLoginRegister.setOnClickListener(NoDoubleClickListener {
            // A TYPE of 1 makes RegisterActivity show its registration layout and titles.
            startActivity(
                Intent(
                    this,
                    RegisterActivity::class.java
                ).putExtra(IConstants.TYPE, 1)
            )
        })

        //忘记密码
        mLoginForgetPsw.setOnClickListener(NoDoubleClickListener {
            // A TYPE of 2 selects the password-reset mode, because RegisterActivity treats any
            // value other than 1 as reset.
            startActivity(
                Intent(
                    this,
                    RegisterActivity::class.java
                ).putExtra(IConstants.TYPE, 2)
            )
        })

    }

    override fun loginSuccess() {
        show(this, MainActivity::class.java)
        // Finishing removes the login screen, so pressing back from MainActivity does not come
        // back here.
        finish()
    }

    override fun getLayoutId() = R.layout.activity_login_phone
}
