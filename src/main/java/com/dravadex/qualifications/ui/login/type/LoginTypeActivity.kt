/*
 * The login-method screen opens password login or code login, or starts WeChat authorization. For
 * WeChat, a SendAuth request goes to the SDK, and the result comes back as a WeChartLogin event on
 * EventBus, which is registered in initObject and unregistered in onDestroy. The presenter's
 * loginCode chain then ends in loginSuccess, which routes either to the main screen or to phone
 * binding.
 */
package com.dravadex.qualifications.ui.login.type

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.login.bindphone.BindPhoneActivity
import com.dravadex.qualifications.ui.login.code.LoginCodeActivity
import com.dravadex.qualifications.ui.login.phone.LoginPhoneActivity
import com.dravadex.qualifications.utils.show
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.base.AppManager
import com.zq.common.base.BaseData
import com.zq.common.entity.User
import com.zq.common.entity.WeChartInfo
import com.zq.common.entity.WeChartLogin
import com.zq.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_login_type.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The same app id is used to create the API and for both registerApp calls.
 */
private const val WX_ID = "YOUR_WECHAT_APP_ID"

class LoginTypeActivity : BaseViewImplActivity<LoginTypeContract.Presenter>(), LoginTypeContract.View {
    /**
     * Time of the last back press, used for exit on a second press.
     */
    private var firstTime: Long = 0
    override fun getLayoutId(): Int = R.layout.activity_login_type

    override fun initObject() {
        setPresenter(LoginTypePresenter(this))
        showBack(View.GONE)
        setTitleId(R.string.login)

        WXAPIFactory.createWXAPI(this, WX_ID).registerApp(WX_ID)
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        mPhoneLogin.setOnClickListener { show(this, LoginPhoneActivity::class.java) }
        mCodeLogin.setOnClickListener { show(this, LoginCodeActivity::class.java) }
        mWeChart.setOnClickListener { loginWeChart() }
    }

    private fun loginWeChart() {
        val api = WXAPIFactory.createWXAPI(this, WX_ID, false)
        // Without WeChat installed, it returns before disabling the button or showing loading.
        if (!api.isWXAppInstalled) {
            ToastUtil.showShort("未检测到微信客户端")
            return
        }
        // Stays disabled until onPause, which runs when WeChat comes to the foreground.
        mWeChart.isClickable = false
        showLoading()
        api.registerApp(WX_ID)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        api.sendReq(req)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatLogin(bean: WeChartLogin) {
        // mPresenter is set in initObject, and the non-null assertion throws if it is missing.
        mPresenter!!.loginCode(bean.code)
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // There is a 2000 ms window. Presses at 0 and 1500 ms exit the app. Presses at 0 and 2500
        // ms show the message again and reset firstTime.
        if (secondTime - firstTime > 2000) {
            showMessage("再按一次退出")
            firstTime = secondTime
        } else {
            AppManager.instance.appExit(this)
        }
    }

    override fun loginSuccess(t: BaseData<User>, weChartInfo: WeChartInfo) {
        // A non-null, non-empty access token goes to the main screen and finishes this one.
        // Otherwise the WeChat profile goes under the extra "data" to phone binding, and this
        // screen stays in the back stack.
        if (null != t.data && null != t.data?.accessToken && !TextUtils.isEmpty(t.data?.accessToken)) {
            show(this, MainActivity::class.java)
            finish()
        } else {
            val intent = Intent(this, BindPhoneActivity::class.java)
            intent.putExtra("data",weChartInfo)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        mWeChart.isClickable = true
    }
}
