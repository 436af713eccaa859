/*
 * Hosts the main screen's bottom tabs. initObject draws the layout under a transparent status bar,
 * attaches the tab host to the realtabcontent fragment container, adds one tab per MainTab value,
 * then applies ImmersionBar styling. Each tab pairs an inflated icon-and-title indicator with the
 * fragment class given by MainTab. onBackPressed uses firstTime so that the app exits through
 * AppManager only on a second back press within two seconds.
 */
package com.dravadex.qualifications.ui.home

import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TabWidget
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.gyf.barlibrary.ImmersionBar
import com.dravadex.qualifications.R
import com.dravadex.qualifications.base.MainTab
import com.zq.common.base.AppManager
import com.zq.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    // Time in milliseconds of the last back press that only showed the hint. It starts at 0, so
    // the first press always shows the hint.
    private var firstTime: Long = 0

    override fun getLayoutId() = R.layout.activity_main
    override fun initObject() {
        // On Lollipop and later, the translucent status flag is cleared and the app draws a
        // transparent status bar over its extended layout. On KitKat, only the navigation bar is
        // made translucent.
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
        // setup must run before initTabs calls addTab. Every tab's fragment is placed in the
        // realtabcontent container.
        tabhost.setup(this, supportFragmentManager, R.id.realtabcontent)
        //去除分界线
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            tabhost.tabWidget.showDividers = TabWidget.SHOW_DIVIDER_NONE
        }
        initTabs()
        setImmBar()
    }

    // Adds tabs in MainTab declaration order. Both the tab tag and the visible title come from
    // resName, so two values with the same resName would share a tag.
    private fun initTabs() {
        MainTab.values().forEach {
            val spec = tabhost.newTabSpec(getString(it.resName))
            val indicator = layoutInflater.inflate(R.layout.tab_indicator, null)
            val icon = indicator.findViewById(R.id.tab_icon) as ImageView
            icon.setImageResource(it.resIcon)
            val title = indicator.findViewById(R.id.tab_title) as TextView
            title.text = getString(it.resName)
            spec.setIndicator(indicator)
            spec.setContent { View(this) }//设置一个空View等待TabHost添加Fragment
            tabhost.addTab(spec, it.clz, null)
        }
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Example: a press at 10,000 ms with firstTime 0 gives a gap over 2000, so the hint shows
        // and firstTime becomes 10,000. A press at 11,500 ms (gap 1,500) then exits, while one at
        // 12,500 ms shows the hint again.
        if (secondTime - firstTime > 2000) {
            showMessage("再按一次退出")
            firstTime = secondTime
        } else {
            AppManager.getInstance().appExit(this)
        }
    }

    /**
     * 设置沉浸式
     */
    fun setImmBar() {
        // Runs only on API 23 and later. Older versions keep just the window flags set in
        // initObject.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        ImmersionBar.with(this)
                .transparentStatusBar() // 透明状态栏
                .transparentNavigationBar() // 透明导航栏
                .transparentBar()
                .navigationBarColor(R.color.colorPrimary) //导航栏颜色
                .statusBarAlpha(1f)
                .navigationBarAlpha(1f)  //导航栏透明度
                .barAlpha(1f)  //状态栏和导航栏透明度
                .statusBarDarkFont(true)   //状态栏字体是深色
                .fullScreen(false)
                .fitsSystemWindows(false)
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .init()
    }
}
