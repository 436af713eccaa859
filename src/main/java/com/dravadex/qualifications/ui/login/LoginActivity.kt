/*
 * Login screen that passes the phone and password fields to LoginPresenter and opens MainActivity
 * when the presenter calls loginSuccess. initObject attaches the presenter and initListener wires
 * the buttons. The back key must be pressed twice within two seconds to exit the app.
 */
package com.dravadex.qualifications.ui.login

import android.content.Intent
import android.view.View
import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.login.register.RegisterActivity
import com.dravadex.qualifications.utils.changType
import com.dravadex.qualifications.utils.show
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.base.AppManager
import com.zq.common.constant.IConstants
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseViewImplActivity<LoginContract.Presenter>(), LoginContract.View {

    // Time in milliseconds of the last back press that showed the prompt; because it starts at
    // zero, the first press always shows it.
    private var firstTime: Long = 0

    override fun initObject() {
        setPresenter(LoginPresenter(this))
        showBack(View.GONE)
        setTitleId(R.string.login)
    }

    override fun initListener() {
        mLoginPswVisibility.setOnClickListener { changType(mLoginPsw, mLoginPswVisibility) }
        // Relies on initObject having set the presenter before any click; otherwise the !! throws.
        mLogin.setOnClickListener(NoDoubleClickListener {
            mPresenter!!.login(mLoginPhone.text.toString(),
                    mLoginPsw.text.toString())
        })
        mLoginRegister.setOnClickListener(NoDoubleClickListener {
            // Both buttons open RegisterActivity and differ only in the TYPE extra, 1 or 2.
            startActivity(Intent(this, RegisterActivity::class.java).putExtra(IConstants.TYPE, 1))
        })
        mLoginForgetPsw.setOnClickListener(NoDoubleClickListener {
            startActivity(Intent(this, RegisterActivity::class.java).putExtra(IConstants.TYPE, 2))
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Example: a prompt at 4000 ms and a press at 5000 ms give 1000, which is not over 2000,
        // so the app exits.
        if (secondTime - firstTime > 2000) {
            showMessage("再按一次退出")
            firstTime = secondTime
        } else {
            AppManager.instance.appExit(this)
        }
    }

    override fun loginSuccess() {
        show(this, MainActivity::class.java)
        finish()
    }
}
