/*
 * Tests the main screen: the way from the splash screen through phone login to the four tabs, and
 * leaving with two back presses. It also covers the home tab's notices, banner and discounted
 * rows, its menu tiles, and its search with a type popup. relayout measures and lays the window
 * out again by hand, because row reads view holders by adapter position and those exist only for
 * laid-out rows. home signs in and waits for all twelve home rows, and texts here skips any view
 * that is not visible. listOpened follows a started list screen and reads one TextView from each
 * of its rows.
 */
package com.dravadex.qualifications

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravadex.qualifications.fragment.company.CompanyActivity
import com.dravadex.qualifications.fragment.company.CompanyFragment
import com.dravadex.qualifications.fragment.home.HomepageFragment
import com.dravadex.qualifications.fragment.my.MyFragment
import com.dravadex.qualifications.fragment.qualification.QualificationActivity
import com.dravadex.qualifications.fragment.qualification.QualificationFragment
import com.dravadex.qualifications.ui.detail.qualification.QualificationDetailActivity
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.home.SplashActivity
import com.dravadex.qualifications.ui.login.phone.LoginPhoneActivity
import com.dravadex.qualifications.ui.login.type.LoginTypeActivity
import com.dravadex.qualifications.ui.processing.QuickProcessingActivity
import com.dravadex.qualifications.ui.recruit.RecruitActivity
import com.dravadex.qualifications.ui.test.TestActivity
import com.dravadex.qualifications.ui.transaction.company.CompanyTransactionActivity
import com.dravadex.qualifications.ui.transaction.qualifications.QualificationsTransactionActivity
import com.dravadex.qualifications.ui.want.WantActivity
import com.dravadex.qualifications.ui.web.WebViewActivity
import com.zq.common.App
import com.zq.common.base.BaseFragment
import com.zq.common.constant.IConstants
import com.zq.common.widget.MyFragmentTabHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stubs.server.StubServer

/** Main screen tabs, the home tab and the search on it. */
@Config(qualifiers = "w360dp-h2000dp")
class HomeTest : AppTest() {

    /**
     * The visibility check comes first, so a hidden group drops its whole subtree.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun texts(a: Activity) = texts(a.window.decorView)

    /** Lays the window out again (the paused looper runs no frames). */
    private fun relayout(a: Activity) = a.window.decorView.run {
        // Measures at the window's current size, so repeated calls keep the same bounds.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }

    /**
     * Advances the paused main looper's clock by ms and runs whatever falls due.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Signed in, the main screen on its home tab, with the discounted rows loaded. */
    private fun home(): Pair<MainActivity, RecyclerView> {
        signIn()
        val main = launch(MainActivity::class.java)
        // The home fragment is the single HomepageFragment. Its twelve rows are the search and
        // notice row, seven menu tiles, a tile at 8, the banner at 9 and two discounted
        // qualifications at 10 and 11.
        val list = main.supportFragmentManager.fragments.single { it is HomepageFragment }.requireView()
            .findViewById<RecyclerView>(R.id.mHomePageList)
        idleUntil { list.adapter!!.itemCount == 12 }
        relayout(main)
        return main to list
    }

    /**
     * The !! fails if position i has no laid-out holder.
     */
    private fun row(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

    /** The list screen [from] started, once its rows arrived: the rows' names. */
    private fun <T : Activity> listOpened(from: Activity, cls: Class<T>, name: Int): List<String> {
        val a = follow(from, cls)
        val list = a.findViewById<RecyclerView>(R.id.mRecruitList)
        // Waits for the first rows, then lays out again so every row has a holder before name is
        // read from each.
        idleUntil { list.adapter!!.itemCount > 0 }
        relayout(a)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(name).text.toString() }
    }

    @Test
    fun fromLauncherToMainTabsAndBackExits() {
        val splash = launch(SplashActivity::class.java)
        // The agreement box is ticked before the experience button is pressed.
        click(splash, R.id.mAgreeExperience)
        click(splash, R.id.mExperience)
        val type = follow(splash, LoginTypeActivity::class.java)
        click(type, R.id.mPhoneLogin)
        val login = follow(type, LoginPhoneActivity::class.java)
        type(login, R.id.mLoginPhone, "13800138001")
        type(login, R.id.mLoginPsw, "abc123")
        click(login, R.id.mLogin)
        // Login closes its screen once it succeeds, and the main screen is started from it.
        idleUntil { login.isFinishing }
        val main = follow(login, MainActivity::class.java)
        val host = main.findViewById<MyFragmentTabHost>(R.id.tabhost)
        // (Robolectric's TabHost keeps the tabs' indicators out of the TabWidget: they are read from the specs)
        listOf("首页", "公司", "资质", "我的").forEach {
            // Each tab's label is the single string of its indicator view, looked up by tag in the
            // tab host's shadow.
            assertEquals(it, texts(shadowOf(shadowOf(host).getSpecByTag(it)).indicatorAsView).single())
        }
        // Shows tab i, lets 100 ms pass and checks that exactly one fragment is visible before
        // returning it.
        fun tab(i: Int): Fragment {
            host.currentTab = i
            idleFor(100)
            val shown = main.supportFragmentManager.fragments.filter { it.isVisible }
            assertEquals(1, shown.size)
            relayout(main)
            return shown[0]
        }
        assertTrue(tab(0) is HomepageFragment)
        val companies = tab(1)
        assertTrue(companies is CompanyFragment)
        idleUntil { "北京华建建筑工程有限公司" in texts(companies.requireView()) }
        assertTrue(tab(2) is QualificationFragment)
        idleUntil { "市政公用工程施工总承包" in texts(main) }
        // shown again, a tab reloads: a renamed company appears
        StubServer.tables["companies"]!!.single { it["id"] == 11 }["companyName"] = "北京华建建设集团有限公司"
        assertTrue(tab(1) === companies)
        // Laying out inside the condition lets each poll read freshly bound rows.
        idleUntil { relayout(main); "北京华建建设集团有限公司" in texts(companies.requireView()) }
        val me = tab(3)
        assertTrue(me is MyFragment)
        idleUntil { "李建国" in texts(me.requireView()) }
        // Four fragments in all, so switching tabs created no extra ones.
        assertEquals(4, main.supportFragmentManager.fragments.count { it is BaseFragment })

        // The first back press only warns with a toast, and the second finishes the screen.
        main.onBackPressed()
        assertEquals("再按一次退出", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeShowsNoticesBannerAndDiscountsAndRefreshes() {
        val (main, list) = home()
        // dictionaries, cities and profile in App
        idleUntil { App.app.userInfo != null && App.app.city.isNotEmpty() && App.app.consulting.isNotEmpty() }
        assertTrue(App.app.categories.any { it.dictValue == "建筑工程" })
        assertTrue(App.app.price.isNotEmpty() && App.app.qualificationName.isNotEmpty())
        assertEquals("13912345678", App.app.userInfo!!.account)
        // notices: one view each, a tap shows it in the dialog
        val notices = row(list, 0).findViewById<ViewGroup>(R.id.mNoticeView)
        // The flipper holds one child per notice, three here, and keeps flipping.
        assertEquals(3, notices.childCount)
        assertEquals(listOf("关于建筑业企业资质延续的通知", "平台交易安全提示", "二级建造师模拟考试上线"),
            (0..2).map { notices.getChildAt(it).findViewById<TextView>(R.id.mNotice).text.toString() })
        assertTrue((notices as ViewFlipper).isFlipping)
        // Tapping the second notice opens a dialog with its title and content.
        notices.getChildAt(1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(listOf("平台交易安全提示", "请通过平台客服完成资质及公司转让交易，切勿向陌生账户私下转账。"),
            listOf(R.id.mTitle, R.id.mContent).map { dialog.findViewById<TextView>(it).text.toString() })
        dialog.dismiss()
        // a later main screen shows notices in a dialog of its own
        val later = launch(MainActivity::class.java)
        val laterList = later.supportFragmentManager.fragments.single { it is HomepageFragment }.requireView().findViewById<RecyclerView>(R.id.mHomePageList)
        idleUntil { laterList.adapter!!.itemCount == 12 }
        relayout(later)
        row(laterList, 0).findViewById<ViewGroup>(R.id.mNoticeView).getChildAt(0).performClick()
        // The dialog of a later main screen wraps that screen as its base context, not the first
        // one.
        assertEquals(later, (ShadowDialog.getLatestDialog().context as android.content.ContextWrapper).baseContext)
        ShadowDialog.getLatestDialog().dismiss()
        // discounted qualifications after the menu and the banner
        assertEquals(listOf("建筑工程施工总承包", "证书等级：二级", "所在城市：北京", "资质编号：ZZ000021", "230.0", "原价：260.0"), texts(row(list, 10)))
        assertEquals("市政公用工程施工总承包", texts(row(list, 11))[0])
        // Tapping row 11 opens the detail for qualification id 22.
        row(list, 11).performClick()
        val detail = follow(main, QualificationDetailActivity::class.java)
        assertEquals(22, detail.intent.getIntExtra("id", 0))
        idleUntil { "市政公用工程施工总承包" in texts(detail) }
        // the banner: its images from the server; a tap opens the list its placement names, filtered by its link
        val banner = row(list, 9)
        // The banner's first image must have loaded before it is tapped.
        idleUntil { ((banner.findViewById<ViewGroup>(R.id.banner)).getChildAt(0) as ImageView).drawable != null }
        banner.performClick()
        assertEquals(listOf("北京华建建筑工程有限公司"), listOpened(main, CompanyActivity::class.java, R.id.informationName))
        // 3000 ms pass between taps, and each tap opens a different list: companies, then
        // qualifications, then certificates.
        idleFor(3000)
        banner.performClick()
        assertEquals(listOf("建筑工程施工总承包"), listOpened(main, QualificationActivity::class.java, R.id.informationName))
        idleFor(3000)
        banner.performClick()
        assertEquals(listOf("一级造价工程师", "注册安全工程师", "二级建造师", "一级建造师"), listOpened(main, RecruitActivity::class.java, R.id.mRecruitCertificate))
        // pull-down reloads the rows
        StubServer.tables["qualifications"]!!.single { it["id"] == 21 }["concePrice"] = 199
        pullDown(list.parent as SwipeRefreshLayout)
        idleUntil { relayout(main); "199.0" in texts(row(list, 10)) && !(list.parent as SwipeRefreshLayout).isRefreshing }
    }

    /** Drags a finger down the list and lets go. */
    private fun pullDown(layout: SwipeRefreshLayout) {
        // Event times step by 20 ms. The finger goes down at y 100, moves ten times by 60 px to y
        // 700 and lifts there.
        var t = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)).also { t += 20 }
        touch(MotionEvent.ACTION_DOWN, 100f)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 100f + it * 60) }
        touch(MotionEvent.ACTION_UP, 700f)
        assertTrue(layout.isRefreshing)
        // the spinner's animation, which Robolectric does not run, hands the pull on to the listener when it ends
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun homeMenuTilesOpenTheirScreens() {
        val (main, list) = home()
        // Menu tiles 1 to 7 open these screens in this order, and the web screen gets 18 as its
        // TYPE extra.
        val screens = listOf(QuickProcessingActivity::class.java, CompanyTransactionActivity::class.java,
            QualificationsTransactionActivity::class.java, RecruitActivity::class.java, WantActivity::class.java,
            TestActivity::class.java, WebViewActivity::class.java)
        screens.forEachIndexed { i, cls ->
            row(list, i + 1).performClick()
            // The 600 ms idle lets the click's posted work start the screen before follow runs.
            idleFor(600)
            val opened = follow(main, cls)
            if (cls == WebViewActivity::class.java) assertEquals(18, opened.intent.getIntExtra(IConstants.TYPE, 0))
            // the title bar's 返回 closes the screen
            assertEquals("返回", opened.findViewById<TextView>(R.id.mBack).text.toString())
            // On each screen, the back label closes the screen.
            assertTrue(opened.findViewById<View>(R.id.mBack).performClick() && opened.isFinishing)
        }
        // Tile 8 opens nothing and shows a toast instead.
        assertEquals("合作加盟", texts(row(list, 8)).single())
        row(list, 8).performClick()
        assertEquals("暂未开放", toast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun searchByTypeOpensFilteredList() {
        val (main, list) = home()
        val top = row(list, 0)
        val field = top.findViewById<EditText>(R.id.mSearch)
        assertEquals("搜索", top.findViewById<TextView>(R.id.mSearchImg).text.toString())
        // An empty search shows a prompt toast, and spaces alone sent by the search key start
        // nothing.
        top.findViewById<View>(R.id.mSearchImg).performClick()
        assertEquals("请输入您想要搜索的内容", toast())
        field.setText("   ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(shadowOf(main).nextStartedActivity)
        // default type: companies, by the keyboard's search key
        field.setText("华建")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("北京华建建筑工程有限公司"), listOpened(main, CompanyActivity::class.java, R.id.informationName))
        // Opens the type popup and taps the option with the given id. It then checks that the
        // popup closed and the label changed; the popup read is the latest one App showed.
        fun pick(id: Int, label: String) {
            top.findViewById<View>(R.id.mSearchType).performClick()
            val pop = shadowOf(App.app).latestPopupWindow
            assertTrue(pop.isShowing)
            pop.contentView.findViewById<View>(id).performClick()
            assertFalse(pop.isShowing)
            assertEquals(label, top.findViewById<TextView>(R.id.mSearchType).text.toString())
            idleFor(600)
        }
        pick(R.id.mSearchQualification, "查资质")
        field.setText("市政")
        top.findViewById<View>(R.id.mSearchImg).performClick()
        // A qualification search lists one match, and a certificate search then lists two.
        assertEquals(listOf("市政公用工程施工总承包"), listOpened(main, QualificationActivity::class.java, R.id.informationName))
        pick(R.id.mSearchCertificate, "查证书")
        field.setText("一级")
        top.findViewById<View>(R.id.mSearchImg).performClick()
        assertEquals(listOf("一级造价工程师", "一级建造师"), listOpened(main, RecruitActivity::class.java, R.id.mRecruitCertificate))
    }
}
