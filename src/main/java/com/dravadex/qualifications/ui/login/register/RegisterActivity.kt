/*
 * Serves both registration and password reset, chosen by the TYPE extra. A value of 1 shows the
 * top area and the agreement row with register titles; any other value hides them and uses reset
 * titles. The type is passed to RegisterPresenter, which receives the form fields and the
 * agreement flag through confirm. Tapping get-code disables the button, and the presenter then
 * calls countDown and countOver to show the seconds left and to enable the button again. success
 * closes the screen with a message that matches the mode.
 */
package com.dravadex.qualifications.ui.login.register

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.web.WebViewActivity
import com.dravadex.qualifications.utils.changType
import com.dravadex.qualifications.utils.show
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_register.*

/**
 *单位-注册/忘记密码页面
 */
class RegisterActivity : BaseViewImplActivity<RegisterContract.Presenter>(), RegisterContract.View {

    // Toggled by the agreement row and mirrored in its selected state. It starts as false and is
    // passed to confirm as it is, even in reset mode where the row is hidden.
    private var agree = false
    // Set from the extra in initObject. It is 0 when the extra is missing, and 0 counts as reset
    // mode.
    private var type = 0

    override fun initObject() {
        type = intent.getIntExtra(IConstants.TYPE, 0)
        if (type == 1) {
            //注册
            mRegisterTop.visibility = View.VISIBLE
            mAgreementLayout.visibility = View.VISIBLE
            setTitleId(R.string.register)
            mRegisterText.setText(R.string.register)
        } else {
            //忘记密码
            mRegisterTop.visibility = View.GONE
            mAgreementLayout.visibility = View.GONE
            setTitleId(R.string.forget_psw)
            mRegisterText.setText(R.string.confirm)
        }
        // The presenter is created after the views are set up, and it is given type so that it
        // knows which mode it serves.
        setPresenter(RegisterPresenter(this, type))
    }


    override fun initListener() {
        mRegisterLogin.setOnClickListener {
            // onBackPressed leaves this screen instead of starting a new login screen.
            onBackPressed()
        }
        mRegisterPswVisibility.setOnClickListener {
            changType(mRegisterPsw, mRegisterPswVisibility)
        }
        mRegisterPswSureVisibility.setOnClickListener {
            changType(mRegisterPswSure, mRegisterPswSureVisibility)
        }
        mRegister.setOnClickListener(NoDoubleClickListener {
            mPresenter!!.confirm(
                mRegisterPhone.text.toString(),
                mRegisterCode.text.toString(),
                mRegisterPsw.text.toString(),
                mRegisterPswSure.text.toString(),
                agree
            )
        })
        //获取验证码
        mRegisterGetCode.setOnClickListener(NoDoubleClickListener {
            // The button is made unclickable right away so that repeated taps cannot request more
            // codes. In this class, only countOver makes it clickable again.
            mRegisterGetCode.isClickable = false
            mPresenter!!.getCode(mRegisterPhone.text.toString())
        })

        mAgree.setOnClickListener {
            agree = !agree
            mAgree.isSelected = agree
        }
        mAgreement.setOnClickListener(NoDoubleClickListener {
            //跳转至用户协议
            show(this, WebViewActivity::class.java)
        })
    }

    override fun hideKeyboard() {
        // Does nothing when no view has focus, because the window token is taken from the focused
        // view.
        if (currentFocus != null)
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
    }

    override fun success() {
        // The toast is chosen by mode: 1 shows the registration message, and any other value shows
        // the change message.
        if (type == 1) showToast("注册成功") else showToast("修改成功")
        finish()
    }

    override fun countOver() {
        // Puts back the original label and lets the button be tapped again.
        mRegisterGetCode?.setText(R.string.get_code)
        mRegisterGetCode?.isClickable = true
    }

    override fun countDown(num: String) {
        // num is shown as given with an "s" added, so "45" appears as "45s".
        mRegisterGetCode?.text = "${num}s"
    }

    override fun getLayoutId() = R.layout.activity_register
}
