/*
 * Robolectric tests that walk the account screens against the in-process stub backend, using the
 * AppTest helpers to launch activities, type, click and run the main looper until a reply has
 * arrived. Each test checks what the user sees, mostly exact toast texts and which activity starts
 * next, as well as the session token in App.app and the users stored by the stub. The private
 * helpers chain these steps into shared sign-in and form-filling flows.
 */
package com.dravadex.qualifications

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TabHost
import android.widget.TextView
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.home.SplashActivity
import com.dravadex.qualifications.ui.login.change.ChangePswActivity
import com.dravadex.qualifications.ui.login.code.LoginCodeActivity
import com.dravadex.qualifications.ui.login.phone.LoginPhoneActivity
import com.dravadex.qualifications.ui.login.register.RegisterActivity
import com.dravadex.qualifications.ui.login.type.LoginTypeActivity
import com.dravadex.qualifications.ui.web.WebViewActivity
import com.zq.common.App
import com.zq.common.constant.IConstants
import com.zq.common.utils.SharedSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer
import stubs.server.routes

/** First start, sign-in, registration, passwords and sign-out. */
class AccountTest : AppTest() {

    /** Waits until [a] starts [cls], then launches it. */
    private fun <T : Activity> next(a: Activity, cls: Class<T>): T {
        // The start follows a network reply on another thread, so the looper runs until a start is
        // pending; peek leaves it queued for follow to take.
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        return follow(a, cls)
    }

    private fun clickShows(a: Activity, id: Int, msg: String) {
        click(a, id)
        // Fails after the timeout if that exact text never becomes the latest toast.
        awaitToast(msg)
    }

    /**
     * first throws if the stub holds no user with that phone.
     */
    private fun user(phone: String) = StubServer.state("users").first { it["phone"] == phone }

    /** From the login-type screen, through the password screen, to the main screen. */
    private fun passwordSignIn(phone: String, password: String) {
        // Taps phone sign-in on the login-type screen and waits for the password screen to start.
        val login = next(launch(LoginTypeActivity::class.java).also { click(it, R.id.mPhoneLogin) }, LoginPhoneActivity::class.java)
        type(login, R.id.mLoginPhone, phone)
        type(login, R.id.mLoginPsw, password)
        click(login, R.id.mLogin)
        next(login, MainActivity::class.java)
        assertTrue(login.isFinishing)
    }

    /** The Me tab of a freshly started main screen. */
    private fun meTab(): MainActivity {
        val main = launch(MainActivity::class.java)
        main.findViewById<TabHost>(R.id.tabhost).currentTab = 3 // Robolectric's TabHost keeps no tab views to tap
        // The sign-out view showing means the fourth tab's fragment is in place.
        idleUntil { main.findViewById<View>(R.id.mLoginOut)?.isShown == true }
        return main
    }

    /** Fills the register / forgotten-password form, meeting each of its checks in order, and sends it. */
    private fun fillForm(a: RegisterActivity, phone: String, password: String) {
        // The phone number is checked first, so the agreement must already be ticked, or hidden as
        // it is on the reset form.
        clickShows(a, R.id.mRegister, "请输入正确的手机号")
        type(a, R.id.mRegisterPhone, "1381234567") // one digit short
        clickShows(a, R.id.mRegisterGetCode, "请输入正确的手机号")
        type(a, R.id.mRegisterPhone, phone)
        clickShows(a, R.id.mRegister, "请输入验证码")
        click(a, R.id.mRegisterGetCode)
        // A label of digits followed by "s" shows that the code request succeeded, so the stub now
        // holds a code for this phone.
        idleUntil { text(a, R.id.mRegisterGetCode).matches(Regex("\\d+s")) }
        type(a, R.id.mRegisterCode, StubServer.smsCode(phone)!!)
        // Four characters, below the 6 to 8 length in the expected message.
        type(a, R.id.mRegisterPsw, "ab12")
        clickShows(a, R.id.mRegister, "请设置密码6-8位数字和字母")
        type(a, R.id.mRegisterPsw, password)
        // For a six-character password this makes nine characters, so the confirmation fails the
        // format check before any mismatch check.
        type(a, R.id.mRegisterPswSure, password + "999")
        clickShows(a, R.id.mRegister, "请设置密码6-8位数字和字母")
        // Reversing keeps the length and the mix of letters and digits, so only the mismatch check
        // can fail: "new123" becomes "321wen".
        type(a, R.id.mRegisterPswSure, password.reversed())
        clickShows(a, R.id.mRegister, "确认密码与密码不一致")
        type(a, R.id.mRegisterPswSure, password)
        click(a, R.id.mRegister)
    }

    @Test
    fun firstStartAgreement() {
        val splash = launch(SplashActivity::class.java)
        // Continuing before the agreement is ticked is refused with a toast.
        clickShows(splash, R.id.mExperience, "请您仔细阅读并同意用户协议及隐私政策")
        click(splash, R.id.mService)
        assertEquals("用户协议", text(follow(splash, WebViewActivity::class.java), R.id.mTitle))
        click(splash, R.id.mAgreeExperience)
        assertTrue(splash.findViewById<View>(R.id.mAgreeExperience).isSelected)
        click(splash, R.id.mExperience)
        follow(splash, LoginTypeActivity::class.java)
        assertTrue(splash.isFinishing)
        // a later start skips the agreement
        val later = launch(SplashActivity::class.java)
        // Acceptance is remembered, so a second splash forwards at once without any click.
        assertEquals(LoginTypeActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        assertTrue(later.isFinishing)
    }

    @Test
    fun loginTypeOpensSignInsAndBackTwiceExits() {
        val a = launch(LoginTypeActivity::class.java)
        click(a, R.id.mPhoneLogin)
        assertEquals(getString(R.string.login), text(follow(a, LoginPhoneActivity::class.java), R.id.mTitle))
        click(a, R.id.mCodeLogin)
        follow(a, LoginCodeActivity::class.java)
        // The first back press only warns; a second press straight afterwards closes the screen.
        a.onBackPressed()
        assertEquals("再按一次退出", toast())
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun passwordSignInIsKeptForNextStart() {
        val login = next(launch(LoginTypeActivity::class.java).also { click(it, R.id.mPhoneLogin) }, LoginPhoneActivity::class.java)
        // With both fields empty, the phone number is checked before the password.
        clickShows(login, R.id.mLogin, "请输入手机号")
        type(login, R.id.mLoginPhone, "13800138001")
        clickShows(login, R.id.mLogin, "请输入密码")
        type(login, R.id.mLoginPsw, "abc999")
        // A wrong password is refused and leaves the session empty.
        clickShows(login, R.id.mLogin, "账号或密码错误")
        assertTrue(App.app.token.isEmpty())
        type(login, R.id.mLoginPsw, "abc123")
        click(login, R.id.mLogin)
        next(login, MainActivity::class.java)
        val token = App.app.token
        assertTrue(token.isNotEmpty())
        // no password, tried or right, is kept in the app's preferences
        assertTrue(App.app.getSharedPreferences("sp_utils", 0).all.values.none { it == "abc999" || it == "abc123" })
        // the next start: the app restores the saved sign-in and the agreement screen goes straight to the main screen
        SharedSingleton.instance.setBoolean("service", true)
        App.app.token = ""
        App.app.onCreate()
        assertEquals(token, App.app.token)
        assertTrue(ShadowLog.getLogs().none { token in it.msg }) // nor is the token logged
        assertEquals(MainActivity::class.java.name, shadowOf(launch(SplashActivity::class.java)).nextStartedActivity.component!!.className)
    }

    @Test
    fun smsCodeSignIn() {
        val a = next(launch(LoginTypeActivity::class.java).also { click(it, R.id.mCodeLogin) }, LoginCodeActivity::class.java)
        // Eleven digits but starting with 12, so it is rejected before any request, and the stub
        // issues no code.
        type(a, R.id.mLoginPhone, "12800138001")
        clickShows(a, R.id.mLoginGetCode, "请输入正确的手机号")
        assertEquals(null, StubServer.smsCode("12800138001"))
        type(a, R.id.mLoginPhone, "13800138001")
        click(a, R.id.mLoginGetCode)
        idleUntil { text(a, R.id.mLoginGetCode).matches(Regex("\\d+s")) }
        assertFalse(a.findViewById<View>(R.id.mLoginGetCode).isClickable) // no second code while counting down
        type(a, R.id.mLoginCode, StubServer.smsCode("13800138001")!!)
        click(a, R.id.mLogin)
        next(a, MainActivity::class.java)
        assertTrue(App.app.token.isNotEmpty())
    }

    @Test
    fun registerThenSignIn() {
        val login = next(launch(LoginTypeActivity::class.java).also { click(it, R.id.mPhoneLogin) }, LoginPhoneActivity::class.java)
        click(login, R.id.mLoginRegister)
        val a = follow(login, RegisterActivity::class.java)
        assertEquals(getString(R.string.register), text(a, R.id.mTitle))
        // Registration is refused until the agreement is ticked.
        clickShows(a, R.id.mRegister, "请您在注册前仔细阅读用户协议或隐私政策")
        click(a, R.id.mAgreement)
        follow(a, WebViewActivity::class.java)
        click(a, R.id.mAgree)
        // the password travels in the request body, not in the URL
        val register = routes["POST blade-user/register"]!!
        var sent = ""
        // Wraps the stored handler so the raw request body is captured before the stub handles the
        // request as before.
        routes["POST blade-user/register"] = false to { r -> sent = String(r.raw); register.second(r) }
        fillForm(a, "13612340000", "new123")
        awaitToast("注册成功")
        // An exact match means the body carries the password field and nothing else.
        assertEquals("password=new123", sent)
        assertTrue(a.isFinishing)
        assertEquals("new123", user("13612340000")["password"])
        passwordSignIn("13612340000", "new123")
    }

    @Test
    fun forgottenPasswordThenSignIn() {
        val login = next(launch(LoginTypeActivity::class.java).also { click(it, R.id.mPhoneLogin) }, LoginPhoneActivity::class.java)
        click(login, R.id.mLoginForgetPsw)
        val a = follow(login, RegisterActivity::class.java)
        // The same form screen handles password reset, which the test tells apart by its title.
        assertEquals(getString(R.string.forget_psw), text(a, R.id.mTitle))
        assertFalse(a.findViewById<View>(R.id.mAgreementLayout).isShown)
        fillForm(a, "13900139002", "xyz789")
        awaitToast("修改成功")
        assertTrue(a.isFinishing)
        assertEquals("xyz789", user("13900139002")["password"])
        passwordSignIn("13900139002", "xyz789")
    }

    @Test
    fun changePasswordWhileSignedIn() {
        // Creates and signs in the account directly through the API, without going through the
        // login screens.
        signIn("13912345678", "abc123")
        val main = meTab()
        main.findViewById<View>(R.id.accountSecurity).performClick()
        val a = next(main, ChangePswActivity::class.java)
        // A three-character old password fails the length check first.
        type(a, R.id.mChangeOld, "abc")
        type(a, R.id.mChangeNew, "new456")
        type(a, R.id.mChangeNewSure, "new456")
        clickShows(a, R.id.mChange, "请设置密码6-8位数字和字母")
        type(a, R.id.mChangeOld, "abc123")
        type(a, R.id.mChangeNewSure, "new457")
        clickShows(a, R.id.mChange, "确认密码与新密码不一致")
        // Digits only: a password of valid length that has no letters gets its own message.
        type(a, R.id.mChangeNew, "123456")
        type(a, R.id.mChangeNewSure, "123456")
        clickShows(a, R.id.mChange, "密码格式错误,请输入数字字母组合密码")
        type(a, R.id.mChangeNew, "new456")
        type(a, R.id.mChangeNewSure, "new456")
        clickShows(a, R.id.mChange, "密码修改成功")
        assertTrue(a.isFinishing)
        assertEquals("new456", user("13912345678")["password"])
        // Clears the session, then signs in again through the screens with the new password.
        App.app.token = ""
        passwordSignIn("13912345678", "new456")
    }

    @Test
    fun signOutAndUnauthorised() {
        signIn()
        val main = meTab()
        main.findViewById<View>(R.id.mLoginOut).performClick()
        val tip = ShadowDialog.getLatestDialog()
        assertEquals("是否要退出登录？", text(tip, R.id.mDialogContent))
        tip.findViewById<View>(R.id.mDialogConfirm).performClick()
        val out = shadowOf(main).nextStartedActivity
        assertEquals(LoginTypeActivity::class.java.name, out.component!!.className)
        // CLEAR_TASK means the login screen replaces the whole task.
        assertTrue(out.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(App.app.token.isEmpty() && SharedSingleton.instance.getString(IConstants.USER).isEmpty())
        // Opens the login screen from the sign-out intent before the next scenario.
        launch(LoginTypeActivity::class.java, out)
        // a token the backend does not know (expired): the first user request answers 401
        App.app.token = "expired0token"
        val again = launch(MainActivity::class.java)
        // The rejected request is expected to send the app back to the login-type screen and empty
        // the token.
        next(again, LoginTypeActivity::class.java)
        assertTrue(App.app.token.isEmpty())
    }

    private fun getString(id: Int) = App.app.getString(id)

    /**
     * Reads a text view inside a dialog, alongside the activity version in AppTest.
     */
    private fun text(d: Dialog, id: Int) = d.findViewById<TextView>(id).text.toString()
}
