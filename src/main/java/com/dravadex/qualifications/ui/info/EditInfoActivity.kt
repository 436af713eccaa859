/*
 * Edits a single text value. The incoming DATA string, or "" when it is absent, fills the field
 * with the cursor placed at its end. Confirm returns the field's current text as DATA with
 * RESULT_OK and then finishes.
 */
package com.dravadex.qualifications.ui.info

import android.app.Activity
import android.content.Intent

import com.dravadex.qualifications.R
import com.zq.common.base.BaseActivity
import com.zq.common.constant.IConstants
import kotlinx.android.synthetic.main.activity_edit_info.*

/**
 * 修改信息页面
 */
class EditInfoActivity : BaseActivity() {
    private var data = ""
    override fun getLayoutId() = R.layout.activity_edit_info

    override fun initObject() {
        setMenuId(R.string.confirm) {
            setResult(Activity.RESULT_OK, Intent()
                    .putExtra(IConstants.DATA, mEditInfo.text.toString()))
            finish()
        }
        data = intent.getStringExtra(IConstants.DATA) ?: ""
    }

    override fun initData() {
        mEditInfo.setText(data)
        // Example: for "abc" the cursor goes to index 3. For a missing extra it goes to 0.
        mEditInfo.setSelection(data.length)
    }
}
