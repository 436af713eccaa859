/*
 * Lets the user choose male or female. The incoming SEX extra, or male when absent, decides which
 * check mark shows. Tapping a row updates sex and swaps the marks. Confirm returns sex as DATA
 * with RESULT_OK.
 */
package com.dravadex.qualifications.ui.info

import android.app.Activity
import android.content.Intent
import android.view.View

import com.dravadex.qualifications.R
import com.zq.common.base.BaseActivity
import com.zq.common.constant.IConstants
import kotlinx.android.synthetic.main.activity_select_info.*

/**
 * 选择性别
 */
class SelectInfoActivity : BaseActivity() {
    private var sex = IConstants.male
    override fun getLayoutId() = R.layout.activity_select_info

    override fun initObject() {
        setMenuId(R.string.confirm) {
            setResult(Activity.RESULT_OK, Intent().putExtra(IConstants.DATA, sex))
            finish()
        }
        // mMenu stays hidden until one of the two rows is tapped, even if the user taps the
        // current choice again.
        mMenu.visibility = View.GONE
        // Any value other than IConstants.male shows the female mark. sex keeps that raw value,
        // though, and confirm returns it unchanged unless a row is tapped.
        sex = intent.getStringExtra(IConstants.SEX) ?: IConstants.male
        if (sex == IConstants.male) {
            mSexMale.visibility = View.VISIBLE
            mSexFemale.visibility = View.GONE
        } else {
            mSexMale.visibility = View.GONE
            mSexFemale.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        mSexMaleLayout.setOnClickListener {
            if (mMenu.visibility == View.GONE) mMenu.visibility = View.VISIBLE
            sex = IConstants.male
            mSexMale.visibility = View.VISIBLE
            mSexFemale.visibility = View.GONE
        }
        mSexFemaleLayout.setOnClickListener {
            if (mMenu.visibility == View.GONE) mMenu.visibility = View.VISIBLE
            sex = IConstants.female
            mSexMale.visibility = View.GONE
            mSexFemale.visibility = View.VISIBLE
        }
    }
}
