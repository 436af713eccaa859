package com.dravadex.qualifications

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zq.common.App
import com.zq.common.entity.LoginBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import stubs.server.StubServer
import stubs.server.refuse
import stubs.server.registerRoutes
import stubs.server.routes

/** Base of the screen tests: the stubs/ backend in-process, fresh state, and helpers to drive screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun startBackend() {
        StubServer.start()
        StubServer.reset()
        registerRoutes() // undoes a test's stand-in handler
    }

    /** Runs the main looper until [done] holds (network replies arrive on other threads). */
    fun idleUntil(timeoutMs: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out waiting", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent?.setClass(App.app, cls)).setup().get()

    /** The activity [from] started next, launched for real. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertTrue("expected ${cls.simpleName}, got ${intent?.component}", intent?.component?.className == cls.name)
        return launch(cls, intent)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Waits for the toast [text] (or fails). */
    fun awaitToast(text: String) = idleUntil { toast() == text }

    fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    fun click(a: Activity, id: Int) {
        assertTrue(a.findViewById<View>(id).performClick())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // NoDoubleClickListener ignores quick repeats
    }

    /** Scrolls [rv] from its top to its end as a finger does; its pull layout then asks for the next page. */
    fun pullUp(rv: RecyclerView) {
        rv.scrollToPosition(0)
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 400)
        rv.scrollBy(0, 100000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The backend answers [route] ("METHOD path") with a server error, until the next test or registerRoutes(). */
    fun breakRoute(route: String) {
        routes[route] = routes[route]!!.first to { refuse("服务器繁忙", 500) }
    }

    fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()

    /** Creates an account through the backend's SMS-code registration and signs in with it. */
    fun signIn(phone: String = "13912345678", password: String = "abc123") {
        val api = ApiUtils.getApi()
        api.getCode(phone, 1).blockingFirst()
        api.register(phone, password, StubServer.smsCode(phone)!!).blockingFirst()
        api.login(getRequest(LoginBody(phone, password))).blockingFirst().data!!.saveUser()
    }
}
