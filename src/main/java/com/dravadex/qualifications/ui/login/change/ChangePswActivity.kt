/*
 * Runs the password-change screen. It wires three password fields with visibility toggles, sends
 * the typed old, new and confirmation values to a ChangePswPresenter, and handles the presenter's
 * callbacks. Those callbacks either hide the soft keyboard or, on success, show a toast and close
 * the screen. The change button's handler asserts that mPresenter is set, and setPresenter in
 * initObject is what sets it.
 */
package com.dravadex.qualifications.ui.login.change

import android.content.Context
import android.graphics.Paint
import android.view.inputmethod.InputMethodManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.utils.changType
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_change_psw.*

class ChangePswActivity : BaseViewImplActivity<ChangePswContract.Presenter>(), ChangePswContract.View {
    override fun initObject() {
        setPresenter(ChangePswPresenter(this))
        setTitleId(R.string.change_psw)
        // Draws the forgot-password text underlined, keeping the paint's other flags.
        mChangeForgetPsw.paint.flags = mChangeForgetPsw.paint.flags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun initListener() {
        // Each toggle passes changType its own field together with the button that was tapped.
        mChangeOldVisibility.setOnClickListener {
            changType(mChangeOld, mChangeOldVisibility)
        }
        mChangeNewVisibility.setOnClickListener {
            changType(mChangeNew, mChangeNewVisibility)
        }
        mChangeNewSureVisibility.setOnClickListener {
            changType(mChangeNewSure, mChangeNewSureVisibility)
        }
        mChange.setOnClickListener(NoDoubleClickListener {
            // The raw text goes to the presenter unvalidated, because all length and format checks
            // happen there.
            mPresenter!!.changePsw(mChangeOld.text.toString(), mChangeNew.text.toString(), mChangeNewSure.text.toString())
        })
    }

    override fun hideKeyboard() {
        // When no view has focus there is no window token to use, so nothing is hidden.
        currentFocus?.let {
            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun success() {
        showToast("密码修改成功")
        // Closing here returns the user to the previous screen only after the server has accepted
        // the change.
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_psw
    }

}
