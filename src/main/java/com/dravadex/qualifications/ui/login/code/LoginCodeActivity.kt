/*
 * Runs the login screen that uses a phone number and an SMS code. Taps send the raw field text to
 * LoginCodePresenter. The presenter calls back with loginSuccess, which opens MainActivity and
 * closes this screen, with countDown for each remaining-seconds value, and with countOver to
 * restore the get-code button.
 */
package com.dravadex.qualifications.ui.login.code

import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.utils.show
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_login_code.*

class LoginCodeActivity : BaseViewImplActivity<LoginCodeContract.Presenter>(), LoginCodeContract.View {

    override fun initObject() {
        setPresenter(LoginCodePresenter(this))
        setTitleId(R.string.login)
    }

    override fun initListener() {
        mLogin.setOnClickListener(NoDoubleClickListener {
            mPresenter!!.login(mLoginPhone.text.toString(), mLoginCode.text.toString())
        })
        mLoginGetCode.setOnClickListener(NoDoubleClickListener {
            // Disabled at once so a second code request can't start. Only countOver re-enables it,
            // on a bad number, a failed request or the end of the countdown.
            mLoginGetCode.isClickable = false
            mPresenter!!.getCode(mLoginPhone.text.toString())
        })
    }

    override fun loginSuccess() {
        show(this, MainActivity::class.java)
        finish()
    }

    override fun countOver() {
        mLoginGetCode?.setText(R.string.get_code)
        mLoginGetCode?.isClickable = true
    }

    override fun countDown(num: String) {
        // A value of "59" is shown as "59s".
        mLoginGetCode?.text = "${num}s"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_code
    }
}
