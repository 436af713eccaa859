// Stand-in for com.gyf.barlibrary.ImmersionBar (not served): collects the bar settings and applies them to the window in init().
package com.gyf.barlibrary

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

class ImmersionBar private constructor(private val activity: Activity) {
    private var statusColor = activity.window.statusBarColor
    private var navColor = activity.window.navigationBarColor
    private var statusAlpha = 1f
    private var navAlpha = 1f
    private var darkFont = false
    private var fullScreen = false
    private var fits = false
    private var keyboard = false

    fun transparentStatusBar() = apply { statusColor = Color.TRANSPARENT }
    fun transparentNavigationBar() = apply { navColor = Color.TRANSPARENT }
    fun transparentBar() = transparentStatusBar().transparentNavigationBar()
    fun navigationBarColor(colorRes: Int) = apply { navColor = ContextCompat.getColor(activity, colorRes) }
    fun statusBarAlpha(alpha: Float) = apply { statusAlpha = alpha }
    fun navigationBarAlpha(alpha: Float) = apply { navAlpha = alpha }
    fun barAlpha(alpha: Float) = statusBarAlpha(alpha).navigationBarAlpha(alpha)
    fun statusBarDarkFont(isDarkFont: Boolean) = apply { darkFont = isDarkFont }
    // Content also runs under the navigation bar
    fun fullScreen(isFullScreen: Boolean) = apply { fullScreen = isFullScreen }
    fun fitsSystemWindows(fitsSystemWindows: Boolean) = apply { fits = fitsSystemWindows }
    fun keyboardEnable(enable: Boolean) = apply { keyboard = enable }

    fun init() {
        val window = activity.window
        window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS or LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The alpha scales each colour's own opacity
        window.statusBarColor = ColorUtils.setAlphaComponent(statusColor, (Color.alpha(statusColor) * statusAlpha).toInt())
        window.navigationBarColor = ColorUtils.setAlphaComponent(navColor, (Color.alpha(navColor) * navAlpha).toInt())
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (darkFont) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (fullScreen) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.decorView.systemUiVisibility = flags
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)?.fitsSystemWindows = fits
        if (keyboard) window.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    companion object {
        /**
         * Makes a new builder on each call, starting from the window's current bar colours; the
         * library's with() keeps one instance per activity instead, so settings from earlier calls
         * carry over.
         */
        fun with(activity: Activity) = ImmersionBar(activity)
    }
}
