/*
 * Screen where the user binds a phone number to WeChat profile data, which arrives in the intent
 * extra "data". Taps on the get-code and login buttons are passed to the presenter. The presenter
 * calls back countDown and countOver to drive the get-code button, and loginSuccess to leave the
 * login flow. The activity disables the get-code button itself, and only countOver enables it
 * again.
 */
package com.dravadex.qualifications.ui.login.bindphone

import android.widget.EditText
import android.widget.TextView

import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.login.type.LoginTypeActivity
import com.dravadex.qualifications.utils.show
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.base.AppManager
import com.zq.common.entity.WeChartInfo
import com.zq.common.listener.NoDoubleClickListener

class BindPhoneActivity : BaseViewImplActivity<BindPhoneContract.Presenter>(), BindPhoneContract.View {
    override fun countDown(num: String) {
        // Shows the remaining seconds on the button, for example "60s".
        findViewById<TextView>(R.id.mLoginGetCode)?.text = "${num}s"
    }

    override fun countOver() {
        findViewById<TextView>(R.id.mLoginGetCode)?.setText(R.string.get_code)
        // Enables the button again after the activity disabled it on tap.
        findViewById<TextView>(R.id.mLoginGetCode)?.isClickable = true
    }


    override fun loginSuccess() {
        // Closes the login-type screen before opening MainActivity and finishing this one, so
        // neither login screen stays behind the main screen.
        AppManager.getInstance().finishActivity(LoginTypeActivity::class.java)
        show(this, MainActivity::class.java)
        finish()
    }


    override fun getLayoutId(): Int = R.layout.activity_bind_phone

    override fun initObject() {
        super.initObject()
        // Every click handler uses mPresenter!!, so the presenter must be set before any tap.
        setPresenter(BindPhonePresenter(this))

        findViewById<TextView>(R.id.mTitle).text = "绑定手机号"
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.mLogin).setOnClickListener(NoDoubleClickListener {
            // The screen needs a WeChartInfo under "data". If it is missing, the cast throws on
            // tap.
            val weChartInfo = intent.getSerializableExtra("data") as WeChartInfo
            mPresenter!!.login(findViewById<EditText>(R.id.mLoginPhone).text.toString(), findViewById<EditText>(R.id.mLoginCode).text.toString(), weChartInfo)
        })
        findViewById<TextView>(R.id.mLoginGetCode)
                .setOnClickListener(NoDoubleClickListener {
                    // Disabled before the request, so repeated taps send no new requests until the
                    // presenter calls countOver.
                    findViewById<TextView>(R.id.mLoginGetCode).isClickable = false
                    mPresenter!!.getCode(findViewById<EditText>(R.id.mLoginPhone).text.toString()) })
    }
}
