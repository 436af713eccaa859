/*
 * Drives WeChat sign-in under Robolectric along two routes. One route sends a SendAuth answer
 * through the SDK channel into WXEntryActivity and reads the auth code back off EventBus. The
 * other starts from the login-type screen, posts a WeChat profile to the presenter's handler, and
 * follows whichever activity gets started. A known openid goes straight to MainActivity. An
 * unknown one goes through BindPhoneActivity, where a phone and the SMS code held by StubServer
 * finish sign-in, and the resulting user row is then checked in the server state.
 */
package com.dravadex.qualifications

import android.content.ContextWrapper
import android.os.Bundle
import android.os.Message
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.home.SplashActivity
import com.dravadex.qualifications.ui.login.bindphone.BindPhoneActivity
import com.dravadex.qualifications.ui.login.type.LoginTypeActivity
import com.dravadex.qualifications.ui.login.type.LoginTypePresenter
import com.dravadex.qualifications.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zq.common.App
import com.zq.common.entity.WeChartInfo
import com.zq.common.entity.WeChartLogin
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * WeChat sign-in. WeChat's app and servers are not rebuilt: WeChat's answer is sent through the SDK's own channel,
 * and the app's side is driven from the step after getWxToken/getWxInfo (the presenter's handler).
 */
class WeChatTest : AppTest() {

    /**
     * Collects every WeChartLogin code in arrival order. EventBus.getDefault() is process-wide, so
     * an instance must be registered before the answer is sent and unregistered afterwards.
     */
    class Codes {
        val got = ArrayList<String>()
        @Subscribe fun on(e: WeChartLogin) { got += e.code }
    }

    /**
     * Every test that needs the login-type screen builds it fresh from splash with these two taps,
     * then takes the activity splash started.
     */
    private fun loginType(): LoginTypeActivity {
        val splash = launch(SplashActivity::class.java)
        click(splash, R.id.mAgreeExperience)
        click(splash, R.id.mExperience)
        return follow(splash, LoginTypeActivity::class.java)
    }

    /** What getWxInfo would hand on: the WeChat profile, into the presenter's handler. */
    private fun wxProfile(login: LoginTypeActivity, openid: String, nickname: String, sex: Int) =
        (login.mPresenter as LoginTypePresenter).handler.sendMessage(Message().apply {
            // Only openid, nickname and sex vary. unknownOpenidBindsAPhoneAndSignsIn checks that
            // these three reach the stored user.
            obj = WeChartInfo(openid, nickname, sex, "zh_CN", "杭州", "CN", "http://localhost/head.png", "")
        })

    @Test
    fun wxEntryHandsTheAuthCodeOnOverEventBus() {
        val codes = Codes()
        EventBus.getDefault().register(codes)
        // An errCode of 0 is the SDK's success code, so WXEntryActivity treats this as a granted
        // login.
        val resp = SendAuth.Resp().apply { errCode = 0; code = "auth-code-1"; state = "wechat_sdk_demo_test" }
        // The SDK writes the sending context's package name into the intent, so this wrapper makes
        // the answer look as if it came from WeChat's package.
        val wechat = object : ContextWrapper(App.app) { override fun getPackageName() = "com.tencent.mm" }
        // Robolectric does not really start the target activity. The intent is recorded on
        // App.app, the wrapper's base context, which is where shadowOf(App.app) finds it.
        MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = App.app.packageName
            targetClassName = "$targetPkgName.wxapi.WXEntryActivity"
            bundle = Bundle().also { resp.toBundle(it) }
        })
        // WeChat marks its answer with its token
        val answer = shadowOf(App.app).nextStartedActivity.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        // Launching the recorded intent runs WXEntryActivity's handling of the answer.
        val entry = launch(WXEntryActivity::class.java, answer)
        // The list comparison also fails if the code is posted twice or not at all.
        assertEquals(listOf("auth-code-1"), codes.got)
        assertTrue(entry.isFinishing)
        // Unregistering stops later tests that post WeChartLogin from feeding this collector.
        EventBus.getDefault().unregister(codes)
    }

    @Test
    fun weChatSignInWithAKnownOpenidOpensTheMainScreen() {
        val login = loginType()
        click(login, R.id.mWeChart)
        // No WeChat client is installed under Robolectric, so the button only shows a "WeChat
        // client not detected" toast, and the profile has to be injected directly.
        assertEquals("未检测到微信客户端", toast())
        wxProfile(login, "wx-openid-zhaoqiang", "赵强", 1)
        // The handler and the server call finish asynchronously. peekNextStartedActivity leaves
        // the intent in place for follow to take.
        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        follow(login, MainActivity::class.java)
        // The expected account is the user the seeded server state binds to this openid.
        assertEquals("13700137003", App.app.user.account)
        assertTrue(App.app.token.isNotEmpty())
    }

    @Test
    fun unknownOpenidBindsAPhoneAndSignsIn() {
        val login = loginType()
        // The server stub's socialLogin answers an unbound openid with an empty accessToken, which
        // sends the app to phone binding.
        wxProfile(login, "wx-openid-new", "小明", 2)
        idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        val bind = follow(login, BindPhoneActivity::class.java)
        assertEquals("绑定手机号", text(bind, R.id.mTitle))
        // The ten-digit number checks the rejection toast first. The eleven-digit number that
        // follows is accepted.
        type(bind, R.id.mLoginPhone, "1391234567")
        click(bind, R.id.mLoginGetCode)
        assertEquals("请输入正确的手机号", toast())
        type(bind, R.id.mLoginPhone, "13912345678")
        click(bind, R.id.mLoginGetCode)
        // A countdown label ending in "s" shows that the code request went through.
        idleUntil { text(bind, R.id.mLoginGetCode).endsWith("s") }
        click(bind, R.id.mLogin)
        assertEquals("请输入验证码", toast())
        // smsCode gives back the code the stub stored when it sent one. The !! fails the test if
        // none was sent for this phone.
        type(bind, R.id.mLoginCode, StubServer.smsCode("13912345678")!!)
        click(bind, R.id.mLogin)
        idleUntil { shadowOf(bind).peekNextStartedActivity() != null }
        follow(bind, MainActivity::class.java)
        assertTrue(App.app.token.isNotEmpty())
        val u = StubServer.state("users").first { it["phone"] == "13912345678" }
        // Gender 2 from the profile becomes sex 2 in the new user row, next to the openid and the
        // nickname used as the name.
        assertEquals(listOf("wx-openid-new", "小明", 2), listOf(u["openid"], u["name"], u["sex"]))
    }
}
