/*
 * Launches the activity that the package manager names as the app's launch entry, at a fixed
 * 360x640 mdpi screen with native graphics, and checks that it is SplashActivity showing a text
 * that contains 用户协议. The visible texts and a PNG of the whole window go to stdout and
 * target/screenshots for a person to inspect.
 */
package com.dravadex.qualifications

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravadex.qualifications.ui.home.SplashActivity
import com.zq.common.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app's start: the manifest's launcher opens the agreement screen. Also the README's start command. */
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest : AppTest() {

    @Test
    @Suppress("UNCHECKED_CAST")
    fun launcherShowsAgreementScreen() {
        val intent = App.app.packageManager.getLaunchIntentForPackage(App.app.packageName)!!
        // Class.forName returns Class<*>, so this cast is unchecked, which is why the test carries
        // the suppression.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idleUntil { true }
        val texts = ArrayList<String>()
        // Depth-first walk that stops at any view that is not VISIBLE, so a GONE or INVISIBLE
        // parent hides its whole subtree, even children marked VISIBLE.
        fun collect(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(activity.window.decorView)
        println("${cls.simpleName} (backend ${System.getProperty("api.base.url")}):")
        texts.forEach { println("  $it") }
        val decor = activity.window.decorView
        // coerceAtLeast keeps the bitmap at 360x640 or larger, because createBitmap throws on a
        // width or height of 0, which a decor view that has not been laid out would report.
        val bmp = Bitmap.createBitmap(decor.width.coerceAtLeast(360), decor.height.coerceAtLeast(640), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        val out = File("target/screenshots/start.png")
        out.parentFile!!.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${out.absolutePath}")
        // The assertions come after the printing and the picture, so both are produced even when a
        // check fails.
        assertEquals(SplashActivity::class.java, cls)
        assertTrue(texts.any { it.contains("用户协议") })
    }
}
