/*
 * Shows the splash screen where the user must accept the agreement before continuing. A toggle
 * tracks acceptance, and only then does the proceed button store the "service" flag and route
 * onward. It opens MainActivity when App holds a non-empty token and LoginTypeActivity otherwise.
 * Once the flag is stored, initObject does the same routing at once on later launches. The service
 * link opens WebViewActivity.
 */
package com.dravadex.qualifications.ui.home

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.login.type.LoginTypeActivity
import com.dravadex.qualifications.ui.web.WebViewActivity
import com.dravadex.qualifications.utils.show
import com.zq.common.App
import com.zq.common.base.BaseActivity
import com.zq.common.listener.NoDoubleClickListener
import com.zq.common.utils.SharedSingleton
import com.zq.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_splash.*

/**
 * 应用闪屏页
 */
class SplashActivity : BaseActivity() {
    // Agreement state kept in memory only. It is false on every new instance, and only the
    // "service" flag persists.
    private var agree = false
    override fun getLayoutId() = R.layout.activity_splash

    override fun initObject() {
        // "service" is stored only after the user agreed. Once set, the splash screen is skipped
        // in favour of main or login. finish() returns normally, so the window setup below still
        // runs.
        if (SharedSingleton.getInstance().getBoolean("service")) {
            // TextUtils.isEmpty treats both null and "" as empty, so a missing token routes to
            // login.
            if (!TextUtils.isEmpty(App.getApp().token)) show(this, MainActivity::class.java) else show(this, LoginTypeActivity::class.java)
            finish()
        }
        // Same window setup as in MainActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    override fun initListener() {
        // Each tap flips agreement, and the selected state mirrors agree so the view shows the
        // current choice.
        mAgreeExperience.setOnClickListener {
            agree = !agree
            mAgreeExperience.isSelected = agree
        }
        mExperience.setOnClickListener(NoDoubleClickListener {
            if (agree) {
                // agree is always true in this branch, so the stored flag is true.
                SharedSingleton.getInstance().setBoolean("service", agree)
                if (!TextUtils.isEmpty(App.getApp().token)) show(this, MainActivity::class.java) else show(this, LoginTypeActivity::class.java)
                finish()
            } else {
                // Without agreement, the user only gets a toast asking them to read and accept the
                // agreement and privacy policy. Nothing is stored and nothing opens.
                ToastUtil.showShort("请您仔细阅读并同意用户协议及隐私政策")
            }
        })
        mService.setOnClickListener(NoDoubleClickListener {
            show(this, WebViewActivity::class.java)
        })
    }
}
