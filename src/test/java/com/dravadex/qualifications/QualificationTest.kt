/*
 * Tests the qualification features under Robolectric against the stub server: the qualification
 * tab's filters and paging, search and the detail screen, the market's buy and sell forms, the
 * user's released qualifications, and the quick-processing form with its agency records. Tests
 * seed records through the real API client with blocking calls, then drive the screens with local
 * helpers. These helpers force RecyclerView layout, pick in bottom wheel dialogs, tap popup lists,
 * choose on the city screen, inject album picks and fake a pull-to-refresh drag. Results of
 * screens started for a result are delivered by hand with receiveResult, and assertions check both
 * the views and the rows the stub server keeps, read through StubServer.state.
 */
package com.dravadex.qualifications

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aigestudio.wheelpicker.WheelPicker
import com.dravadex.qualifications.fragment.qualification.QualificationActivity
import com.dravadex.qualifications.ui.city.CityActivity
import com.dravadex.qualifications.ui.detail.qualification.QualificationDetailActivity
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.input.qualifications.buy.BuyQualificationActivity
import com.dravadex.qualifications.ui.input.qualifications.sell.SellQualificationActivity
import com.dravadex.qualifications.ui.my.agency.AgencyActivity
import com.dravadex.qualifications.ui.my.release.ReleaseActivity
import com.dravadex.qualifications.ui.processing.QuickProcessingActivity
import com.dravadex.qualifications.ui.transaction.qualifications.QualificationsTransactionActivity
import com.huantansheng.easyphotos.AlbumActivity
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zq.common.App
import com.zq.common.entity.ProcessingBody
import com.zq.common.entity.SellQualificationBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest
import com.zq.common.widget.InputItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import stubs.server.registerRoutes
import java.io.File
import java.time.Duration

class QualificationTest : AppTest() {

    /** Signed in, the main tabs up and the dictionaries loaded. */
    private fun main(before: () -> Unit = {}): MainActivity {
        // before runs after sign-in, so any records it adds through the API are made by the
        // signed-in user.
        signIn()
        before()
        // Waits for the price and qualification-name dictionaries, which the filter popups and
        // wheel dialogs list from.
        return launch(MainActivity::class.java).also { idleUntil { App.app.price.isNotEmpty() && App.app.qualificationName.isNotEmpty() } }
    }

    /** The view of tab [i], opened. */
    private fun tab(m: MainActivity, i: Int): View {
        // Robolectric's TabHost shadow keeps the tabs itself (the TabWidget stays empty): select as a tab tap does
        val host = m.findViewById<TabHost>(R.id.tabhost).apply { currentTab = i }
        // Runs the pending tab switch so the tab's fragment and its view exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        // Finds the fragment by the current tab's tag; the !! fails if that tab has no fragment.
        return m.supportFragmentManager.findFragmentByTag(host.currentTabTag)!!.requireView()
    }

    /** Taps the home menu cell [name]. */
    private fun menu(m: MainActivity, name: String) {
        // The home list fills asynchronously, so the test waits until some row holds the menu
        // cell's text.
        idleUntil { rows(m.findViewById(R.id.mHomePageList)).any { has(it, name) } }
        // performClick returns true only when a click listener is set, so the assertion also
        // proves that the cell responds.
        assertTrue(rows(m.findViewById(R.id.mHomePageList)).first { has(it, name) }.performClick())
    }

    /**
     * True if v, or any view below it, is a TextView whose text equals text exactly.
     */
    private fun has(v: View, text: String): Boolean = v is TextView && v.text.toString() == text ||
        v is ViewGroup && (0 until v.childCount).any { has(v.getChildAt(it), text) }

    /** Every row of [rv], laid out tall enough to hold them all. */
    private fun rows(rv: RecyclerView): List<View> {
        // An unlaid list has width 0, so 360 is used instead.
        val w = if (rv.width > 0) rv.width else 360
        // An exact 20000-pixel height lets the list bind every adapter position at once; positions
        // still unbound are dropped by mapNotNull, so the result can be shorter than itemCount.
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, w, 20000)
        return (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Reads the informationName text of each bound row; any row without that view makes this
     * throw.
     */
    private fun names(rv: RecyclerView) = rows(rv).map { it.findViewById<TextView>(R.id.informationName).text.toString() }

    /**
     * The first row holding text anywhere in its tree; it throws if no row has it.
     */
    private fun row(rv: RecyclerView, text: String) = rows(rv).first { has(it, text) }

    /**
     * Sets the field's content directly instead of typing into it.
     */
    private fun input(a: Activity, id: Int, text: String) = a.findViewById<InputItemView>(id).setContent(text)

    private fun tap(v: View) {
        assertTrue(v.performClick())
        // After the click, the main looper is advanced by 600 ms of virtual time so work posted
        // with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /** Picks [item] in the bottom wheel dialog shown under [tag]. */
    private fun pick(a: AppCompatActivity, tag: String, item: String) {
        // Null until the dialog fragment under tag is shown and its dialog holds the left picker.
        fun wheel() = (a.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.findViewById<WheelPicker>(R.id.mLeftPicker)
        idleUntil { wheel()?.data?.contains(item) == true }
        val wheel = wheel()!!
        (wheel.getChildAt(0) as ViewGroup).getChildAt(wheel.data.indexOf(item)).performClick()
        (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.findViewById<View>(R.id.mDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [text] in the latest popup window. */
    private fun popup(text: String) {
        // The latest popup shows either a category list or a plain list, and the row with text is
        // tapped in whichever exists.
        val content = shadowOf(App.app).latestPopupWindow!!.contentView
        tap(row(content.findViewById(R.id.mCategoryList) ?: content.findViewById(R.id.mPopList), text))
    }

    /** Chooses [city] in the city screen [from] opened and hands the result back. */
    private fun city(from: Activity, city: String) {
        // Peeked so the same intent can be given to receiveResult once the city is tapped.
        val intent = shadowOf(from).peekNextStartedActivity()
        val screen = follow(from, CityActivity::class.java)
        idleUntil { rows(screen.findViewById(R.id.mCityList)).any { has(it, city) } }
        row(screen.findViewById(R.id.mCityList), city).performClick()
        // Hands back RESULT_OK with the intent the city screen set, as the system would on
        // finishing.
        shadowOf(from).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Drags the pull-to-refresh layout down as a finger does. */
    private fun pullDown(srl: SwipeRefreshLayout) {
        // One gesture at x 100: down at y 20, moves to 40, 300 and 600, and up at 600, all stamped
        // with the same time.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 300f,
            MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f).forEach { (action, y) ->
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        // Robolectric draws nothing, so the spinner's view animation never ends by itself: end it as a drawn frame would
        val circle = SwipeRefreshLayout::class.java.getDeclaredField("mCircleView").apply { isAccessible = true }.get(srl)
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(circle)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A sale record from a fixed seller, with only the name, category, area and price varying;
     * price 5 is shown below as 500万以上.
     */
    private fun sellBody(name: String, category: Int, area: Int, price: Int) =
        SellQualificationBody(userName = "钱多", userTelphone = "13912345678", qualificationName = name, qualificationLevel = "三级",
            qualificationCategory = category, areaId = area, reasonablePrice = price).getRequest()

    @Test
    fun qualificationTabFiltersRefreshesAndPages() {
        // Ten labour qualifications in category 3 and area 430100 are added on top of the stub
        // server's records.
        val m = main { repeat(10) { ApiUtils.getApi().addQualification(sellBody("劳务分包$it", 3, 430100, 5)).blockingFirst() } }
        val v = tab(m, 2)
        val list = v.findViewById<RecyclerView>(R.id.mHomePageList)
        idleUntil { list.adapter!!.itemCount == 10 }
        // The most recent record, the tenth one added, comes first.
        assertEquals("劳务分包9", names(list)[0])
        assertEquals("理想价位：500万以上", row(list, "劳务分包9").findViewById<TextView>(R.id.informationTime).text.toString())
        // next page: scrolled to the end
        fun scrollToEnd() {
            list.scrollToPosition(0); list.requestLayout(); shadowOf(Looper.getMainLooper()).idle()
            list.scrollBy(0, 100000)
        }
        scrollToEnd()
        // The second page raises the count from 10 to 14.
        idleUntil { list.adapter!!.itemCount == 14 }
        assertEquals(listOf("市政公用工程施工总承包", "建筑工程施工总承包"), names(list).takeLast(2))
        // a filtered first page that may have more pages again, after the unfiltered list ran out
        tap(v.findViewById(R.id.mIndustryCategory)); popup("劳务资质")
        // The labour filter gives a fresh first page of ten again, led by the newest of the added
        // records.
        idleUntil { names(list).size == 10 && names(list)[0] == "劳务分包9" }
        scrollToEnd()
        // Eleven labour records: the ten added plus one from the stub server's seed data, which is
        // loaded last.
        idleUntil { names(list).size == 11 && names(list).last() == "施工劳务" }
        // category, then price
        tap(v.findViewById(R.id.mIndustryCategory)); popup("施工总承包资质")
        // The category and price filters combine: of the two general-contracting records, only one
        // is in the 200 to 500 range.
        idleUntil { names(list) == listOf("市政公用工程施工总承包", "建筑工程施工总承包") }
        tap(v.findViewById(R.id.mPrice)); popup("200-500万")
        idleUntil { names(list) == listOf("建筑工程施工总承包") }
        // pull-down clears the filters
        pullDown(v.findViewById(R.id.mHomePageRefresh))
        // After the pull-down the unfiltered first page of ten is shown again.
        idleUntil { list.adapter!!.itemCount == 10 }
        // city: the sold one shows its badge and does not open
        tap(v.findViewById(R.id.mCity)); city(m, "南京")
        idleUntil { names(list) == listOf("地基基础工程专业承包") }
        val sold = row(list, "地基基础工程专业承包")
        assertEquals(View.VISIBLE, sold.findViewById<View>(R.id.informationSold).visibility)
        tap(sold)
        // Drains every started intent; generateSequence stops at the first null, and none of the
        // intents may be the detail screen.
        assertTrue(generateSequence { shadowOf(m).nextStartedActivity }.none { it.component?.className == QualificationDetailActivity::class.java.name })
        tap(v.findViewById(R.id.mIndustryCategory)); popup("劳务资质")
        // The labour filter in 南京 finds nothing, so the list is hidden and the empty view is
        // shown.
        idleUntil { list.visibility == View.GONE }
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.mEmptyView).visibility)
    }

    /**
     * Searches qualifications from the home header, opens a result, collects it, removes the
     * favourite, then dials a listed number.
     */
    @Test
    fun searchedQualificationDetailFavouritesAndCall() {
        val m = main()
        // Row 0 of the home list is the header that holds the search box.
        val top = rows(m.findViewById(R.id.mHomePageList))[0]
        tap(top.findViewById(R.id.mSearchType)); popupText("查资质")
        top.findViewById<TextView>(R.id.mSearch).text = "总承包"
        tap(top.findViewById(R.id.mSearchImg))
        val search = follow(m, QualificationActivity::class.java)
        val list = search.findViewById<RecyclerView>(R.id.mRecruitList)
        idleUntil { names(list) == listOf("市政公用工程施工总承包", "建筑工程施工总承包") }
        tap(row(list, "建筑工程施工总承包"))
        val d = follow(search, QualificationDetailActivity::class.java)
        // The detail has loaded once its expiry date is shown.
        idleUntil { text(d, R.id.item_time) == "2027-06-30" }
        assertEquals("施工总承包资质", text(d, R.id.item_type))
        assertEquals("北京", text(d, R.id.areaName))
        assertEquals("有", text(d, R.id.tv_hasSafetyLicense))
        assertFalse(d.findViewById<View>(R.id.tv_collect).isSelected)
        click(d, R.id.ll_collect)
        awaitToast("收藏成功")
        idleUntil { d.findViewById<View>(R.id.tv_collect).isSelected }
        val fav = StubServer.state("favourites").single()
        // The favourite is stored with object type 2 for qualifications, the record's id 21 as
        // memberId, and its name.
        assertEquals(listOf("2", "21", "建筑工程施工总承包"), listOf(fav["objType"], fav["memberId"], fav["objName"]))
        click(d, R.id.ll_collect)
        awaitToast("取消收藏成功")
        idleUntil { !d.findViewById<View>(R.id.tv_collect).isSelected }
        assertTrue(StubServer.state("favourites").isEmpty())
        click(d, R.id.tv_phone)
        val dialog = ShadowDialog.getLatestDialog()
        // The phone dialog lists two numbers, and tapping one must start a dial intent with a tel:
        // URI.
        idleUntil { rows(dialog.findViewById(R.id.mDialogList)).size == 2 }
        tap(row(dialog.findViewById(R.id.mDialogList), "010-62358899"))
        val dial = shadowOf(d).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:010-62358899", dial.data.toString())
    }

    /**
     * Tapping the favourite button before a record has loaded sends nothing, and a record that has
     * lost its code is still collected under its id.
     */
    @Test
    fun detailCollectsOnlyAShownRecord() {
        signIn()
        // before a record arrives, the favourite button sends nothing
        breakRoute("POST blade-platform/qualificationtransferinfo/app/detail")
        val early = launch(QualificationDetailActivity::class.java, Intent().putExtra("id", 21))
        awaitToast("服务器繁忙")
        click(early, R.id.ll_collect)
        assertTrue(StubServer.state("favourites").isEmpty())
        // a record without a code is collected under its id
        registerRoutes()
        // Removes infoCode from record 21 in the stub table itself, so the next detail response
        // has no code.
        StubServer.tables["qualifications"]!!.single { it["id"] == 21 }.remove("infoCode")
        val d = launch(QualificationDetailActivity::class.java, Intent().putExtra("id", 21))
        idleUntil { text(d, R.id.item_time) == "2027-06-30" }
        click(d, R.id.ll_collect)
        awaitToast("收藏成功")
        // Even without a code, the favourite's memberId is the record id, 21.
        assertEquals("21", StubServer.state("favourites").single()["memberId"])
    }

    private fun popupText(text: String) {
        // The search-type popup holds three fixed text views, and the one whose text matches is
        // tapped.
        val content = shadowOf(App.app).latestPopupWindow!!.contentView
        tap(listOf(R.id.mSearchCompany, R.id.mSearchQualification, R.id.mSearchCertificate)
            .map { content.findViewById<TextView>(it) }.first { it.text.toString() == text })
    }

    /**
     * Opens a market item, opens the sell screen, then fills and submits the buy form.
     */
    @Test
    fun marketBuysQualification() {
        val m = main()
        menu(m, "资质展示")
        val market = follow(m, QualificationsTransactionActivity::class.java)
        val list = market.findViewById<RecyclerView>(R.id.mQualificationTransactionList)
        idleUntil { list.adapter!!.itemCount == 3 }
        val r = row(list, "市政公用工程施工总承包")
        // The current and original prices are shown with one decimal.
        assertEquals("99.0", r.findViewById<TextView>(R.id.bottomNewPrice).text.toString())
        assertEquals("原价：120.0", r.findViewById<TextView>(R.id.bottomOldPrice).text.toString())
        tap(r)
        // Tapping the row opens the detail screen with that record's id, 22.
        assertEquals(22, follow(market, QualificationDetailActivity::class.java).intent.getIntExtra("id", 0))
        click(market, R.id.mSellQualification)
        follow(market, SellQualificationActivity::class.java)
        click(market, R.id.mBuyQualification)
        val buy = follow(market, BuyQualificationActivity::class.java)
        click(buy, R.id.mInputConfirm)
        // Checked in order: the name first, then the phone number.
        awaitToast("姓名不能为空")
        input(buy, R.id.mInputName, "孙立")
        click(buy, R.id.mInputConfirm)
        awaitToast("手机号不能为空")
        input(buy, R.id.mInputPhone, "13611112222")
        input(buy, R.id.mQualificationName, "机电工程施工总承包")
        input(buy, R.id.mQualificationLevel, "二级")
        // The no-need choice is stored as hasSafetyLicense 2.
        click(buy, R.id.mNoNeed)
        // The picked band 100-200万 is shown in the field and stored as reasonablePrice 3.
        click(buy, R.id.mInputPriceLayout); pick(buy, "prices", "100-200万")
        assertEquals("100-200万", text(buy, R.id.mInputPrice))
        type(buy, R.id.mInputMessage, "急购")
        click(buy, R.id.mInputConfirm)
        awaitToast("提交成功")
        // A successful submit finishes the buy screen.
        assertTrue(buy.isFinishing)
        val kept = StubServer.state("buyQualification").single()
        assertEquals(listOf("孙立", "13611112222", "机电工程施工总承包", "二级", 2, 3, "急购"),
            listOf("userName", "userTelphone", "qualificationName", "qualificationLevel", "hasSafetyLicense", "reasonablePrice", "remark").map { kept[it] })
    }

    /** Picks [name] as the album result for the slot [layout]. */
    private fun photo(a: Activity, layout: Int, name: String) {
        // Taps the slot, then answers the album request the slot started with a three-byte file
        // written to the cache directory.
        click(a, layout)
        val intent = shadowOf(a).peekNextStartedActivity()
        follow(a, AlbumActivity::class.java)
        val f = File(a.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, arrayListOf(Photo(f.path))))
        // Done when the stub server has recorded an upload whose name ends in the file name and
        // the latest dialog is no longer showing.
        idleUntil { StubServer.state("uploads").any { it["name"].toString().endsWith(name) } && !ShadowDialog.getLatestDialog().isShowing }
    }

    /**
     * Submits the sell form field by field, checking the error each missing field gives, in the
     * order the form checks them.
     */
    @Test
    fun sellsQualificationCheckingEachField() {
        val m = main()
        menu(m, "资质展示")
        val market = follow(m, QualificationsTransactionActivity::class.java)
        click(market, R.id.mSellQualification)
        val sell = follow(market, SellQualificationActivity::class.java)
        click(sell, R.id.mInputConfirm); awaitToast("姓名不能为空")
        input(sell, R.id.mInputName, "钱多")
        click(sell, R.id.mInputConfirm); awaitToast("手机号不能为空")
        input(sell, R.id.mInputPhone, "13912345678")
        click(sell, R.id.mInputConfirm); awaitToast("资质名称不能为空")
        input(sell, R.id.mQualificationName, "水利水电工程施工总承包")
        input(sell, R.id.mQualificationLevel, "三级")
        click(sell, R.id.mInputConfirm); awaitToast("请选择资质类别")
        click(sell, R.id.mIndustryCategoryLayout); pick(sell, "category", "施工总承包资质")
        click(sell, R.id.mInputConfirm); awaitToast("请选择城市")
        // The city screen's result must fill in the city name.
        click(sell, R.id.mCityLayout); city(sell, "郑州")
        assertEquals("郑州", text(sell, R.id.mCityName))
        click(sell, R.id.mInputConfirm); awaitToast("请选择理想价格")
        click(sell, R.id.mInputPriceLayout); pick(sell, "prices", "50-100万")
        photo(sell, R.id.mAddLicenseLayout, "licence.jpg")
        photo(sell, R.id.mSafetyLicenseLayout, "safety.jpg")
        type(sell, R.id.mInputMessage, "可谈")
        click(sell, R.id.mInputConfirm)
        awaitToast("提交成功")
        assertEquals(Activity.RESULT_OK, shadowOf(sell).resultCode)
        val kept = StubServer.state("qualifications").single { it["qualificationName"] == "水利水电工程施工总承包" }
        // Stored as category 1 for 施工总承包资质, area 410100 for 郑州, price 2 for 50-100万, an empty
        // certification list and hasSafetyLicense 1.
        assertEquals(listOf("钱多", "13912345678", "三级", 1, 410100, "郑州", 2, "可谈", "", 1),
            listOf("userName", "userTelphone", "qualificationLevel", "qualificationCategory", "areaId", "areaName", "reasonablePrice",
                "remark", "qualificationCertifications", "hasSafetyLicense").map { kept[it] })
        // The uploaded photos are stored as paths ending in the picked file names.
        assertTrue(kept["businessLicense"].toString().endsWith("licence.jpg"))
        assertTrue(kept["safetyLicense"].toString().endsWith("safety.jpg"))
    }

    /**
     * Lists the user's released qualifications, edits one through the sell form and deletes
     * another.
     */
    @Test
    fun myReleasedQualificationsEditAndDelete() {
        val m = main()
        // Category 2 records in areas 320100 and 330100; the list below shows the later one first.
        ApiUtils.getApi().addQualification(sellBody("钢结构工程专业承包", 2, 320100, 2)).blockingFirst()
        ApiUtils.getApi().addQualification(sellBody("消防设施工程专业承包", 2, 330100, 3)).blockingFirst()
        tab(m, 3)
        click(m, R.id.mQualificationReleaseRecord)
        val rel = follow(m, ReleaseActivity::class.java)
        val list = rel.findViewById<RecyclerView>(R.id.mRecycler)
        idleUntil { names(list) == listOf("消防设施工程专业承包", "钢结构工程专业承包") }
        assertEquals("所在城市：杭州", row(list, "消防设施工程专业承包").findViewById<TextView>(R.id.informationCity).text.toString())
        tap(row(list, "钢结构工程专业承包").findViewById(R.id.informationEdit))
        val editIntent = shadowOf(rel).peekNextStartedActivity()
        val sell = follow(rel, SellQualificationActivity::class.java)
        // The edit form is filled from the record: area 320100 shows as 南京 and category 2 as
        // 施工专业承包资质.
        assertEquals("南京", text(sell, R.id.mCityName))
        assertEquals("施工专业承包资质", text(sell, R.id.mIndustryCategory))
        input(sell, R.id.mQualificationName, "钢结构工程专业承包一级")
        click(sell, R.id.mInputConfirm)
        awaitToast("提交成功")
        // Passes on only the sell screen's result code, with no data.
        shadowOf(rel).receiveResult(editIntent, shadowOf(sell).resultCode, null)
        idleUntil { names(list) == listOf("消防设施工程专业承包", "钢结构工程专业承包一级") }
        // The record is updated in place: the only row with area 320100 and this seller now has
        // the new name.
        assertEquals("钢结构工程专业承包一级", StubServer.state("qualifications").single { it["areaId"] == 320100 && it["userName"] == "钱多" }["qualificationName"])
        tap(row(list, "消防设施工程专业承包").findViewById(R.id.informationDelete))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mDialogConfirm).performClick()
        awaitToast("删除成功")
        idleUntil { names(list) == listOf("钢结构工程专业承包一级") }
        assertTrue(StubServer.state("qualifications").none { it["qualificationName"] == "消防设施工程专业承包" })
        // A deletion sets the release screen's result to RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(rel).resultCode)
    }

    /**
     * The list of consulting items on a quick-processing form.
     */
    private fun consulting(a: Activity) = a.findViewById<RecyclerView>(R.id.mConsultingList)

    @Test
    fun quickProcessingSubmitsChosenItems() {
        val m = main()
        menu(m, "资质办理")
        val q = follow(m, QuickProcessingActivity::class.java)
        // Five consulting items, with ids 1 to 5 in list order.
        idleUntil { rows(consulting(q)).size == 5 }
        tap(row(consulting(q), "资质新办")); tap(row(consulting(q), "资质升级")); tap(row(consulting(q), "资质延续"))
        // A second tap on the same item deselects it, leaving items 1 and 3 selected.
        tap(row(consulting(q), "资质延续"))
        assertTrue(row(consulting(q), "资质升级").findViewById<View>(R.id.mConsulting).isSelected)
        input(q, R.id.mQuickCompany, "南京恒达建设有限公司")
        // The company field is filled first, so only the name and then the phone number are
        // reported missing.
        click(q, R.id.mQuickConfirm); awaitToast("请输入姓名")
        input(q, R.id.mQuickName, "周琳")
        click(q, R.id.mQuickConfirm); awaitToast("请输入手机号")
        input(q, R.id.mQuickPhone, "13788889999")
        type(q, R.id.mQuickMessage, "尽快联系")
        click(q, R.id.mQuickConfirm)
        // A successful submit hides the input panel, shows the back panel and sets RESULT_OK.
        idleUntil { q.findViewById<View>(R.id.mQuickBackLayout).visibility == View.VISIBLE }
        assertEquals(View.GONE, q.findViewById<View>(R.id.mQuickInputLayout).visibility)
        assertEquals(Activity.RESULT_OK, shadowOf(q).resultCode)
        val kept = StubServer.state("agencies").single()
        // The ids are kept as a list, and the names of the chosen items are joined with commas in
        // list order.
        assertEquals(listOf("南京恒达建设有限公司", "周琳", "13788889999", listOf(1, 3), "资质新办,资质升级", "尽快联系"),
            listOf("companyName", "userName", "userTelphone", "consultingProjectIds", "consultingProjectNames", "remark").map { kept[it] })
        // the next form starts with nothing ticked
        menu(m, "资质办理")
        val next = follow(m, QuickProcessingActivity::class.java)
        // A new form opened after a submit starts with no item selected.
        assertTrue(rows(consulting(next)).none { it.findViewById<View>(R.id.mConsulting).isSelected })
    }

    /**
     * Lists agency records, edits one in the quick-processing form and deletes the other.
     */
    @Test
    fun agencyRecordsEditAndDelete() {
        val m = main()
        val api = ApiUtils.getApi()
        api.processing(ProcessingBody(companyName = "武汉楚天建设", userName = "周琳", userTelphone = "13788889999", consultingProjectIds = listOf(2)).getRequest()).blockingFirst()
        api.processing(ProcessingBody(companyName = "长沙湘江建设", userName = "吴桐", userTelphone = "13788880000", consultingProjectIds = listOf(4, 5)).getRequest()).blockingFirst()
        tab(m, 3)
        click(m, R.id.mQualificationAgentRecord)
        val ag = follow(m, AgencyActivity::class.java)
        val list = ag.findViewById<RecyclerView>(R.id.mRecycler)
        // The later record is listed first.
        idleUntil { names(list) == listOf("长沙湘江建设", "武汉楚天建设") }
        // Item ids 4 and 5 are listed by name as 资质延续 and 安全生产许可证办理.
        assertEquals("咨询项目：资质延续,安全生产许可证办理", row(list, "长沙湘江建设").findViewById<TextView>(R.id.informationNum).text.toString())
        tap(row(list, "武汉楚天建设").findViewById(R.id.informationEdit))
        val editIntent = shadowOf(ag).peekNextStartedActivity()
        val q = follow(ag, QuickProcessingActivity::class.java)
        idleUntil { rows(consulting(q)).size == 5 }
        assertEquals("点击返回", text(q, R.id.mQuickBack))
        // The edit form preselects the record's own item, id 2.
        assertTrue(row(consulting(q), "资质增项").findViewById<View>(R.id.mConsulting).isSelected)
        tap(row(consulting(q), "资质升级"))
        input(q, R.id.mQuickName, "周琳琳")
        click(q, R.id.mQuickConfirm)
        idleUntil { q.findViewById<View>(R.id.mQuickBackLayout).visibility == View.VISIBLE }
        shadowOf(ag).receiveResult(editIntent, shadowOf(q).resultCode, null)
        // Once the result is handed back, the row shows the new name, and its items become 2 and
        // 3.
        idleUntil { row(list, "武汉楚天建设").findViewById<TextView>(R.id.informationLevel).text.toString() == "姓名：周琳琳" }
        assertEquals("咨询项目：资质增项,资质升级", row(list, "武汉楚天建设").findViewById<TextView>(R.id.informationNum).text.toString())
        // Editing updates the record in place, so the server still holds two records.
        assertEquals(2, StubServer.state("agencies").size)
        // another record's form shows only its own items
        tap(row(list, "长沙湘江建设").findViewById(R.id.informationEdit))
        val other = follow(ag, QuickProcessingActivity::class.java)
        // The other record's form selects only its items 4 and 5, the last two of the five.
        assertEquals(listOf(false, false, false, true, true), rows(consulting(other)).map { it.findViewById<View>(R.id.mConsulting).isSelected })
        tap(row(list, "长沙湘江建设").findViewById(R.id.informationDelete))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mDialogConfirm).performClick()
        awaitToast("删除成功")
        idleUntil { names(list) == listOf("武汉楚天建设") }
        // After the deletion only the first record remains on the stub server.
        assertEquals(listOf("武汉楚天建设"), StubServer.state("agencies").map { it["companyName"] })
    }
}
