/*
 * Exercises the company screens end to end under Robolectric, with StubServer answering the app's
 * API calls and keeping what the app submits. The view helpers flatten a row into its strings
 * (texts), lay a RecyclerView out by hand so its rows exist (rows, row, names), and drive the
 * app's popups, wheel dialogs and city picker. popPick reaches a popup through a private field by
 * reflection, and pickCity hands the picker's result back to the screen that asked for it. Each
 * test signs in and launches the main screen, and seeds listings through post when it needs them.
 * It then moves from screen to screen with follow and checks both the views and StubServer.state.
 */
package com.dravadex.qualifications

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aigestudio.wheelpicker.WheelPicker
import com.dravadex.qualifications.fragment.company.CompanyActivity
import com.dravadex.qualifications.fragment.company.CompanyFragment
import com.dravadex.qualifications.fragment.company.companydesc.CompanyDescActivity
import com.dravadex.qualifications.fragment.home.HomepageFragment
import com.dravadex.qualifications.fragment.my.MyFragment
import com.dravadex.qualifications.ui.city.CityActivity
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.input.company.buy.BuyCompanyActivity
import com.dravadex.qualifications.ui.input.company.sell.SellCompanyActivity
import com.dravadex.qualifications.ui.transaction.company.CompanyTransactionActivity
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zq.common.App
import com.zq.common.entity.SellCompanyBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.io.File
import com.dravadex.qualifications.ui.my.company.CompanyActivity as MyCompanyActivity

class CompanyTest : AppTest() {

    /**
     * Walks the tree depth first, so strings come out in layout order and a row's first string is
     * its first TextView. An EditText counts as a TextView and yields its typed text, and views
     * that are neither yield nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The list's rows, all laid out. */
    private fun rows(rv: RecyclerView): List<View> {
        // The test's looper runs no layout passes of its own, so the list is measured and laid out
        // by hand, with a 30000 px height that leaves room for the loaded rows. Only the rows
        // attached after this layout are returned, not every adapter position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 30000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Matches a whole string of the row, not a substring; first throws if no laid-out row holds
     * it.
     */
    private fun row(rv: RecyclerView, text: String) = rows(rv).first { texts(it).contains(text) }

    /**
     * Takes each row's first string as its name; a row without any TextView would throw here.
     */
    private fun names(rv: RecyclerView) = rows(rv).map { texts(it)[0] }

    private fun tab(main: MainActivity, i: Int): Fragment {
        val host = main.findViewById<android.widget.TabHost>(R.id.tabhost)
        host.currentTab = i // Robolectric's TabHost keeps no indicator views to click
        // Waits for the fragment under the new tab's tag to be shown, then returns it; the !!
        // fails if that tab has no fragment.
        idleUntil { main.supportFragmentManager.findFragmentByTag(host.currentTabTag)?.isVisible == true }
        return main.supportFragmentManager.findFragmentByTag(host.currentTabTag)!!
    }

    private fun signedInMain(): MainActivity {
        // Signing in comes first so the main screen starts with a session.
        signIn()
        return launch(MainActivity::class.java)
    }

    /** Taps the popup row [text] of the popup kept in [field] of [owner]. */
    private fun popPick(owner: Any, field: String, text: String) {
        // getDeclaredField looks only at the owner's own class, not at its superclasses. The field
        // is polled until it is non-null before being cast, since the popup is read right after
        // the tap that shows it.
        idleUntil { owner.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(owner) != null }
        val pop = owner.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(owner) as PopupWindow
        // The popup's content is either the list itself or a layout whose direct child is the
        // list; a list nested any deeper would not be found.
        val rv = pop.contentView as? RecyclerView ?: (pop.contentView as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) }.first { it is RecyclerView } as RecyclerView }
        row(rv, text).performClick()
    }

    /** Picks [text] on the wheel of the bottom-sheet dialog [tag] and confirms. */
    private fun wheel(a: androidx.fragment.app.FragmentActivity, tag: String, vararg text: String) {
        // The dialog is found by its fragment tag and must be showing before its pickers are read.
        idleUntil { (a.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        val d = (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
        // zip pairs the left picker with the first text and the right picker with the second, and
        // drops any extra text. One text sets only the left wheel, as for the category and price
        // dialogs, while the year dialog gets both.
        listOf(R.id.mLeftPicker, R.id.mRightPicker).zip(text).forEach { (id, t) ->
            idleUntil { texts(d.findViewById<WheelPicker>(id)).contains(t) }
            // The wheel's items are the TextViews in its first child, and the one whose text
            // equals t is tapped once the wheel shows it.
            val items = d.findViewById<WheelPicker>(id).getChildAt(0) as LinearLayout
            (0 until items.childCount).map { items.getChildAt(it) as TextView }.first { it.text == t }.performClick()
        }
        // mDone confirms the picked values, and the always-true idleUntil that follows lets the
        // confirm's queued work run before the caller reads the form.
        d.findViewById<View>(R.id.mDone).performClick()
        idleUntil { true }
    }

    /** Opens the city picker from [a] with [id], taps [city] and hands the result back. */
    private fun pickCity(a: Activity, id: Int, city: String) {
        click(a, id)
        // The started intent is peeked rather than taken, which leaves it queued for follow and
        // keeps it to address the result back to a.
        val intent = shadowOf(a).peekNextStartedActivity()
        val picker = follow(a, CityActivity::class.java)
        idleUntil { rows(picker.findViewById(R.id.mCityList)).any { texts(it).contains(city) } }
        row(picker.findViewById(R.id.mCityList), city).performClick()
        // Delivers the picker's result code and intent to a as the answer to the peeked request.
        shadowOf(a).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idleUntil { true }
    }

    /**
     * Each form field is a compound view whose EditText has the id inputContent.
     */
    private fun input(a: Activity, id: Int, s: String) = a.findViewById<View>(id).findViewById<EditText>(R.id.inputContent).setText(s)

    /**
     * Seeds a listing straight through the API and blocks on blockingFirst, using fixed contact
     * details. Industry, area and price are the ids sent in SellCompanyBody and change only when
     * they are passed in.
     */
    private fun post(name: String, industry: Int = 6, area: Int = 330100, price: Int = 2) =
        ApiUtils.getApi().sellCompany(getRequest(SellCompanyBody("张三", "13600000000", name, industry, "2015-2020", area, reasonablePrice = price))).blockingFirst()

    @Test
    fun companyTabListsFiltersAndPages() {
        // Eight listings are posted right after sign-in, on top of the stub's own, so the company
        // list runs past one page.
        val main = signedInMain()
        (1..8).forEach { post("测试装饰公司$it") }
        val f = tab(main, 1)
        val rv = f.requireView().findViewById<RecyclerView>(R.id.mHomePageList)
        // The first page holds ten rows, and the wait also covers App.app.price being filled.
        idleUntil { rv.adapter!!.itemCount == 10 && App.app.price.isNotEmpty() }
        // A sold listing shows the informationSold marker and ignores taps, while the first row
        // has no marker.
        val sold = row(rv, "广州粤能电力安装有限公司")
        assertEquals(View.VISIBLE, sold.findViewById<View>(R.id.informationSold).visibility)
        assertEquals(View.GONE, rows(rv)[0].findViewById<View>(R.id.informationSold).visibility)
        sold.performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        // pull-up: the next page
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        // The list is laid out again at only 800 px tall, so scrolling far down reaches its end
        // and asks for the next page. That page takes the count from 10 to 12.
        rv.layout(0, 0, 1000, 800)
        rv.scrollBy(0, 100000)
        idleUntil { rv.adapter!!.itemCount == 12 }
        // The first five strings of a row are its name followed by the industry, city,
        // qualification number and price range labels.
        assertEquals(listOf("北京华建建筑工程有限公司", "行业：建筑工程", "所在城市：北京", "资质编号：QY000011", "理想价位：200-500万"),
            texts(row(rv, "北京华建建筑工程有限公司")).take(5))
        // The filters stack up: the industry popup leaves 9 rows, the price popup on top of it
        // leaves 1, and the city picker on top of both leaves 0, which shows the empty view.
        click(main, R.id.mIndustryCategory)
        popPick(f, "categoryPop", "装饰装修")
        idleUntil { rv.adapter!!.itemCount == 9 }
        click(main, R.id.mPrice)
        popPick(f, "pricePop", "50万以下")
        idleUntil { rv.adapter!!.itemCount == 1 }
        assertEquals(listOf("杭州西子装饰设计有限公司"), names(rv))
        pickCity(main, R.id.mCity, "北京")
        idleUntil { rv.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(R.id.mEmptyView).visibility)
        // pull-down clears the filters
        val swipe = f.requireView().findViewById<SwipeRefreshLayout>(R.id.mHomePageRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh listener is taken from SwipeRefreshLayout's private mListener and called
        // directly, after which the first page of 10 comes back and the empty view hides.
        idleUntil { rv.adapter!!.itemCount == 10 }
        assertEquals(View.GONE, f.requireView().findViewById<View>(R.id.mEmptyView).visibility)
    }

    @Test
    fun searchedCompanyDetailFavouriteCopyAndCall() {
        val main = signedInMain()
        val home = tab(main, 0)
        val hl = home.requireView().findViewById<RecyclerView>(R.id.mHomePageList)
        // The search box sits in one row of the home list; that row is the one holding mSearch.
        val search = rows(hl).first { it.findViewById<View>(R.id.mSearch) != null }
        search.findViewById<EditText>(R.id.mSearch).setText("华建")
        search.findViewById<View>(R.id.mSearchImg).performClick()
        val list = follow(main, CompanyActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.mRecruitList)
        idleUntil { rv.adapter!!.itemCount == 1 }
        row(rv, "北京华建建筑工程有限公司").performClick()
        val desc = follow(list, CompanyDescActivity::class.java)
        idleUntil { text(desc, R.id.tv_companyname) == "北京华建建筑工程有限公司" }
        // The detail's fields are compared in the same order as the ids listed below.
        assertEquals(listOf("建筑工程", "房屋建筑工程施工；土石方工程", "2012-2024", "北京", "是", "办公设备一批", "商标一项", "一般纳税人", "无债务纠纷，账目清晰"),
            listOf(R.id.tv_hylx, R.id.tv_jyfw, R.id.tv_zcnx, R.id.tv_gsd, R.id.tv_kh, R.id.tv_yxzc, R.id.tv_wxzc, R.id.tv_nslx, R.id.tv_bz).map { text(desc, it) })
        // A first tap favourites the company, shown by a toast, the selected icon and one
        // favourite on the server for member id 11.
        click(desc, R.id.ll_collect)
        awaitToast("收藏成功")
        idleUntil { desc.findViewById<View>(R.id.tv_collect).isSelected }
        assertEquals(listOf("11"), StubServer.state("favourites").map { it["memberId"] })
        val me = tab(main, 3)
        // The my tab reads the favourite count, which is now 1.
        idleUntil { me.requireView().findViewById<TextView>(R.id.mCollectionNum).text == "1" }
        // Waits for the detail to carry the server's id for the new favourite, so the second tap
        // below starts from the reloaded detail.
        idleUntil { desc.companyData?.fid == (StubServer.state("favourites").single()["id"] as Number).toInt() } // detail reloaded
        // The second tap removes the favourite, clearing both the server list and the icon's
        // selection.
        click(desc, R.id.ll_collect)
        awaitToast("取消收藏成功")
        idleUntil { StubServer.state("favourites").isEmpty() && !desc.findViewById<View>(R.id.tv_collect).isSelected }
        // Showing another tab and then the my tab again makes it read the count anew, which is now
        // 0.
        tab(main, 0); tab(main, 3)
        idleUntil { me.requireView().findViewById<TextView>(R.id.mCollectionNum).text == "0" }
        // tv_wx puts the text asserted below on the clipboard and toasts.
        click(desc, R.id.tv_wx)
        assertEquals("复制成功", toast())
        assertEquals("RCzizhitong", (desc.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        // tv_phone opens a dialog that lists two phone numbers as rows.
        click(desc, R.id.tv_phone)
        val dialog = ShadowDialog.getLatestDialog()
        idleUntil { rows(dialog.findViewById(R.id.mDialogList)).size == 2 }
        assertEquals(listOf("400-800-6688", "010-62358899"), names(dialog.findViewById(R.id.mDialogList)))
    }

    /**
     * Each call signs in, launches a fresh main screen and opens the market from the home row with
     * that label.
     */
    private fun market(): CompanyTransactionActivity {
        val main = signedInMain()
        val hl = tab(main, 0).requireView().findViewById<RecyclerView>(R.id.mHomePageList)
        row(hl, "公司展示").performClick()
        return follow(main, CompanyTransactionActivity::class.java)
    }

    @Test
    fun marketListsDiscountsAndOpensBuySell() {
        val m = market()
        val rv = m.findViewById<RecyclerView>(R.id.mCompanyTransactionList)
        // The market lists three offers, each row showing industry, city and a price such as
        // 128.0.
        idleUntil { rv.adapter!!.itemCount == 3 }
        val r = row(rv, "上海浦江市政工程有限公司")
        assertTrue(texts(r).containsAll(listOf("行业：市政公用", "所在城市：上海", "128.0")))
        // Tapping a row starts the next screen with the offer's id, 12, as its id extra.
        // nextStartedActivity takes that intent off the queue before the buttons are tried.
        r.performClick()
        assertEquals(12, shadowOf(m).nextStartedActivity.getIntExtra("id", 0))
        click(m, R.id.mBuyCompany)
        follow(m, BuyCompanyActivity::class.java)
        click(m, R.id.mSellCompany)
        follow(m, SellCompanyActivity::class.java)
    }

    @Test
    fun buyCompanyRequestIsKept() {
        val m = market()
        click(m, R.id.mBuyCompany)
        val b = follow(m, BuyCompanyActivity::class.java)
        // Confirm checks the name first and then the phone, each with its own toast.
        click(b, R.id.mInputConfirm)
        assertEquals("姓名不能为空", toast())
        input(b, R.id.mInputName, "李四")
        click(b, R.id.mInputConfirm)
        assertEquals("手机号不能为空", toast())
        input(b, R.id.mInputPhone, "13711112222")
        input(b, R.id.mBusinessScope, "市政施工")
        // The three wheels fill category, registration years and price, and the years dialog joins
        // its two picks as 2010-2018.
        click(b, R.id.mIndustryCategoryLayout)
        wheel(b, "category", "市政公用")
        click(b, R.id.mRegisteredAgeLayout)
        wheel(b, "year", "2010", "2018")
        click(b, R.id.mInputPriceLayout)
        wheel(b, "prices", "100-200万")
        assertEquals(listOf("市政公用", "2010-2018", "100-200万"), listOf(R.id.mIndustryCategory, R.id.mRegisteredAge, R.id.mInputPrice).map { text(b, it) })
        b.findViewById<EditText>(R.id.mInputMessage).setText("尽快")
        click(b, R.id.mInputConfirm)
        awaitToast("提交成功")
        // A successful submit closes the form.
        assertTrue(b.isFinishing)
        // The stored request carries the picked category and price as numbers, 2 and 3, while the
        // years and the free text go as strings.
        val kept = StubServer.state("buyCompany").single()
        assertEquals(listOf("李四", "13711112222", 2, "市政施工", "2010-2018", 3, "尽快"),
            listOf("userName", "userTelphone", "industryCategory", "businessScope", "registrationPeriod", "reasonablePrice", "remark").map { kept[it] })
    }

    @Test
    fun sellCompanyChecksUploadsAndKeepsListing() {
        val m = market()
        click(m, R.id.mSellCompany)
        val s = follow(m, SellCompanyActivity::class.java)
        // Each pair holds the toast expected while one required field is still empty, and the
        // action that fills that field. The order of the pairs must follow the order in which the
        // form checks its fields.
        val steps = listOf<Pair<String, () -> Unit>>(
            "姓名不能为空" to { input(s, R.id.mInputName, "王五") },
            "手机号不能为空" to { input(s, R.id.mInputPhone, "13733334444") },
            "公司名称不能为空" to { input(s, R.id.mCompanyName, "成都蓉城建设有限公司") },
            "请选择行业类别" to { click(s, R.id.mIndustryCategoryLayout); wheel(s, "category", "机电安装") },
            "请选择城市" to { pickCity(s, R.id.mCityLayout, "成都") },
            "请选择理想价格" to { click(s, R.id.mInputPriceLayout); wheel(s, "prices", "500万以上") })
        // Each round confirms, checks the toast for the first missing field and then fills it, so
        // after six rounds every checked field is set.
        steps.forEach { (msg, fix) ->
            click(s, R.id.mInputConfirm)
            assertEquals(msg, toast())
            fix()
        }
        // The city chosen in the picker now shows on the form.
        assertEquals("成都", text(s, R.id.mCityName))
        // Each of the three image layouts starts a picker. The test answers with an EasyPhotos
        // result holding a Photo for a small file in the cache, then waits until the body field
        // for that image, in the same index order, is no longer empty.
        listOf(R.id.mCardPositiveLayout, R.id.mCardBackLayout, R.id.mAddLicenseLayout).forEachIndexed { i, id ->
            click(s, id)
            val pick = shadowOf(s).nextStartedActivity
            val f = File(s.cacheDir, "img$i.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, i.toByte())) }
            shadowOf(s).receiveResult(pick, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, arrayListOf(Photo(f.path))))
            idleUntil { listOf(s.body.cardFront, s.body.cardBack, s.body.businessLicense)[i].isNotEmpty() }
        }
        click(s, R.id.mInputConfirm)
        awaitToast("提交成功")
        // After the submit the form finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(s).resultCode)
        val kept = StubServer.state("companies").last()
        // Category, area and price are stored as the numbers the pickers map to, and status is
        // stored as 1.
        assertEquals(listOf("王五", "13733334444", "成都蓉城建设有限公司", 5, 510100, 5, 1),
            listOf("userName", "userTelphone", "companyName", "industryCategory", "areaId", "reasonablePrice", "status").map { kept[it] })
        // The three upload paths, in the order the images were added, are the values stored for
        // front card, back card and licence.
        assertEquals(StubServer.state("uploads").map { it["path"] }, listOf("cardFront", "cardBack", "businessLicense").map { kept[it] })
    }

    @Test
    fun myCompaniesDeleteAndEdit() {
        val main = signedInMain()
        // Two listings are posted before the list opens, and the list shows the later one first.
        post("甲公司"); post("乙公司")
        tab(main, 3).requireView().findViewById<View>(R.id.mMyCompany).performClick()
        val my = follow(main, MyCompanyActivity::class.java)
        val rv = my.findViewById<RecyclerView>(R.id.mRecycler)
        idleUntil { rv.adapter!!.itemCount == 2 }
        assertEquals(listOf("乙公司", "甲公司"), names(rv))
        // Deleting asks for confirmation in a dialog, after which the row leaves both the list and
        // the server.
        row(rv, "甲公司").findViewById<View>(R.id.informationDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mDialogConfirm).performClick()
        awaitToast("删除成功")
        assertEquals(listOf("乙公司"), names(rv))
        assertTrue(StubServer.state("companies").none { it["companyName"] == "甲公司" })
        row(rv, "乙公司").findViewById<View>(R.id.informationEdit).performClick()
        // The edit intent is peeked so it can later carry the form's result back to the list.
        val edit = shadowOf(my).peekNextStartedActivity()
        val s = follow(my, SellCompanyActivity::class.java)
        // The form opens filled from the posted listing: contact name, company name, and the
        // labels for its default industry and area.
        assertEquals(listOf("张三", "乙公司", "装饰装修", "杭州"), listOf(
            s.findViewById<View>(R.id.mInputName).findViewById<EditText>(R.id.inputContent).text.toString(),
            s.findViewById<View>(R.id.mCompanyName).findViewById<EditText>(R.id.inputContent).text.toString(),
            text(s, R.id.mIndustryCategory), text(s, R.id.mCityName)))
        input(s, R.id.mCompanyName, "丙公司")
        click(s, R.id.mInputConfirm)
        awaitToast("提交成功")
        // The rename lands on the existing record with id 1002, and the table still holds five
        // rows.
        assertEquals("丙公司", StubServer.state("companies").single { it["id"] == 1002 }["companyName"])
        assertEquals(5, StubServer.state("companies").size)
        // Once the form's result is handed to the list, the list shows only the renamed listing.
        shadowOf(my).receiveResult(edit, shadowOf(s).resultCode, shadowOf(s).resultIntent)
        idleUntil { names(rv) == listOf("丙公司") }
    }
}
