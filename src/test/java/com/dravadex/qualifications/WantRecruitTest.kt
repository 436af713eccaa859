/*
 * Drives the buying-request (求购信息), certificate-holder (人才展示) and my-certificates screens end to
 * end against StubServer, whose named state lists (wants, certificates, favourites, uploads) the
 * tests read back or edit to check what the app sent. Every test starts from home(), then reaches
 * screens by tapping labels or rows and following the activity that was started. The private
 * helpers find views by their exact text, lay out a RecyclerView at a fixed size so its rows exist
 * as child views, fill the app's input containers, and expect a given toast after a submit. Some
 * tests keep two screens open to check that state stays consistent between them.
 */
package com.dravadex.qualifications

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TabHost
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.input.certificate.CertificateInputActivity
import com.dravadex.qualifications.ui.my.certificate.CertificateActivity
import com.dravadex.qualifications.ui.recruit.RecruitActivity
import com.dravadex.qualifications.ui.resume.ResumeActivity
import com.dravadex.qualifications.ui.want.WantActivity
import com.dravadex.qualifications.ui.want.add.WantAddActivity
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zq.common.App
import com.zq.common.entity.CertificateInputBody
import com.zq.common.entity.WantBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import stubs.server.registerRoutes
import stubs.server.t
import java.time.Duration

/** Buying requests, certificate holders and certificates. */
class WantRecruitTest : AppTest() {

    /** Signed in, the main screen with the home tab's data (dictionaries, profile) loaded. */
    private fun home(): MainActivity {
        signIn()
        val main = launch(MainActivity::class.java)
        // A userInfo.id of 0 counts as the profile not being loaded yet. Later checks compare
        // createUser with userInfo.id, so returning before the profile loads would compare against
        // 0.
        idleUntil { App.app.userInfo.id != 0 && App.app.price.isNotEmpty() }
        return main
    }

    /** Opens the "我" tab and taps its row [id]. */
    private fun myRow(main: MainActivity, id: Int) {
        main.findViewById<TabHost>(R.id.tabhost).currentTab = 3 // Robolectric's TabHost keeps the indicators unclickable
        // The row is clicked only after it exists in the hierarchy, because switching tabs does
        // not put it there at once.
        idleUntil { main.findViewById<View>(id) != null }
        click(main, id)
    }

    /**
     * Depth-first search in child order for a TextView (Buttons included) whose text equals the
     * label exactly, not one that merely contains it. It returns the first match, or null when no
     * view matches.
     */
    private fun find(v: View, label: String): View? = if (v is TextView && v.text.toString() == label) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), label) } }

    /** Taps the view showing [label] (or its clickable parent). */
    private fun tap(root: View, label: String) {
        var v = find(root, label) ?: throw AssertionError("no $label")
        // Climbs to the nearest clickable ancestor, so the label must sit inside some clickable
        // view; a label with no clickable ancestor cannot be tapped this way.
        while (!v.isClickable) v = v.parent as View
        assertTrue(v.performClick())
        // The main looper is advanced 600 ms so that work posted or delayed by the click runs
        // before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun rows(a: Activity, id: Int): List<View> {
        val rv = a.findViewById<RecyclerView>(id)
        // Gives an exact width of 720 px and at most 4000 px of height, then lays out, so the
        // RecyclerView creates child views. Only rows that fit in that height are returned, and
        // they are views, not adapter positions.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 720, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Each form field is a container whose EditText has the id inputContent, so the id passed in
     * names the container, not the EditText itself.
     */
    private fun input(a: Activity, id: Int, text: String) = a.findViewById<View>(id).findViewById<EditText>(R.id.inputContent).setText(text)

    /** Submits with [id] and expects the toast [msg]. */
    private fun submit(a: Activity, id: Int, msg: String) {
        click(a, id)
        awaitToast(msg)
    }

    /** The call dialog lists the service numbers; a tap dials one. */
    private fun callDialog(a: Activity) {
        // The call dialog has to be the most recently shown dialog.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        idleUntil { find(dialog.window!!.decorView, "010-62358899") != null }
        // wide enough to read: the numbers with room beside them
        val number = find(dialog.window!!.decorView, "400-800-6688") as TextView
        // The number must be at least its text width plus 32 dp; at a density of 2 that is the
        // measured text width plus 64 px.
        assertTrue(number.width >= number.paint.measureText("400-800-6688") + 32 * a.resources.displayMetrics.density)
        tap(dialog.window!!.decorView, "400-800-6688")
        // nextStartedActivity takes the queued intent. ACTION_DIAL with a tel: URI opens the
        // dialer with the number filled in and does not place the call.
        val dial = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-800-6688", dial.data.toString())
    }

    /**
     * The stub starts with 3 buying requests: after two are added the size is 5, and after one is
     * deleted it is 4.
     */
    private fun wants() = StubServer.state("wants")

    /**
     * Posts directly through the API, not through the form, and blockingFirst waits for the reply.
     * reasonablePrice 1 is the value that the edit form later shows as 50万以下, and 钱多多 is listed
     * masked as 钱**.
     */
    private fun addCertificate() = ApiUtils.getApi().addCertificate(getRequest(CertificateInputBody(reasonablePrice = 1,
        professionalTitle = "二级建造师", professionalLevel = "机电工程", userName = "钱多多", userTelphone = "13611112222"))).blockingFirst()

    @Test
    fun buyingRequestsListMaskedAndContact() {
        val main = home()
        tap(main.window.decorView, "求购信息")
        val list = follow(main, WantActivity::class.java)
        assertEquals("求购信息列表", text(list, R.id.mTitle))
        idleUntil { rows(list, R.id.mRecruitList).size == 3 }
        // Destructuring a List needs at least three elements. The phone number keeps its first
        // three and last four digits, with the middle four shown as asterisks.
        val (first, _, last) = rows(list, R.id.mRecruitList)
        assertEquals("郑凯", first.text(R.id.informationName))
        assertEquals("电话：135****5673", first.text(R.id.informationLevel))
        assertEquals("类型：资质", first.text(R.id.informationCity))
        assertEquals("理想价格：30-50万", first.text(R.id.informationNum))
        assertEquals("发布日期：2024-04-11", first.text(R.id.informationTime))
        assertEquals("类型：公司", last.text(R.id.informationCity))
        assertEquals("联系客服", last.text(R.id.informationCall))
        assertTrue(last.findViewById<View>(R.id.informationCall).performClick())
        callDialog(list)
    }

    @Test
    fun buyingRequestsPageOnAfterAFailedPage() {
        val main = home()
        // Adds 8 copies of the first request, with new ids 900 to 907, to the 3 seeded ones,
        // making 11. The first page shows 10 of them, so the single remaining item is on page 2.
        // LinkedHashMap copies the row so the original is not mutated.
        repeat(8) { t("wants") += LinkedHashMap(t("wants")[0]).apply { put("id", 900 + it) } }
        tap(main.window.decorView, "求购信息")
        val rv = follow(main, WantActivity::class.java).findViewById<RecyclerView>(R.id.mRecruitList)
        idleUntil { rv.adapter!!.itemCount == 10 }
        // After breakRoute on the page request, the pull-up must end in the 服务器繁忙 toast.
        // registerRoutes is called before the second pull-up.
        breakRoute("GET blade-platform/buyinginfo/app/page")
        pullUp(rv)
        awaitToast("服务器繁忙")
        registerRoutes()
        pullUp(rv) // the page that failed, asked again
        // Reaching 11 shows the retry asked for page 2 again. If the failed attempt had moved the
        // page number on, the retry would ask for page 3, which is empty, and the count would stay
        // at 10.
        idleUntil { rv.adapter!!.itemCount == 11 }
    }

    @Test
    fun publishBuyingRequestChecksInOrder() {
        val main = home()
        tap(main.window.decorView, "求购信息")
        val list = follow(main, WantActivity::class.java)
        idleUntil { rows(list, R.id.mRecruitList).size == 3 }
        click(list, R.id.mMenu)
        val add = follow(list, WantAddActivity::class.java)
        // Each submit must produce exactly the next missing-field toast, so this sequence pins the
        // order in which the form checks its fields: name, phone, type, location, price, transfer
        // mode, capital, account.
        submit(add, R.id.mWantConfirm, "请输入您的姓名")
        input(add, R.id.mInputName, "钱多多")
        submit(add, R.id.mWantConfirm, "请输入您的手机号")
        input(add, R.id.mInputPhone, "13611112222")
        submit(add, R.id.mWantConfirm, "请选择求购类型")
        // rb_qualification is stored as buyingType 2.
        add.findViewById<View>(R.id.rb_qualification).performClick()
        submit(add, R.id.mWantConfirm, "请输入您的归属地")
        input(add, R.id.mWantCity, "杭州")
        submit(add, R.id.mWantConfirm, "请输入您的意向价格")
        input(add, R.id.mWantPrice, "60万")
        submit(add, R.id.mWantConfirm, "请输入您的转让方式")
        input(add, R.id.mWantCession, "资质分立")
        submit(add, R.id.mWantConfirm, "请输入您的注册资金")
        input(add, R.id.mWantCapital, "300万")
        submit(add, R.id.mWantConfirm, "请选择是否开户")
        // rb_openno is stored as accountOpened 2. Tax type and message are filled only before the
        // final submit, so no check is asserted for them.
        add.findViewById<View>(R.id.rb_openno).performClick()
        input(add, R.id.mWantTaxType, "一般纳税人")
        type(add, R.id.mWantMessage, "急需")
        submit(add, R.id.mWantConfirm, "发布成功")
        assertTrue(add.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        val kept = wants().single { it["userName"] == "钱多多" }
        assertEquals(listOf("13611112222", 2, 2, "杭州", "60万", "资质分立", "一般纳税人", "300万", "急需", App.app.userInfo.id),
            listOf("userTelphone", "buyingType", "accountOpened", "homeTerritory", "intentionalPrice", "modeTransfer", "taxType",
                "registeredFunds", "remark", "createUser").map { kept[it] })
        // Delivering RESULT_OK to the list as if returning from the form makes it reload. It then
        // shows 4 rows, with the new request first and its phone masked.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null)
        idleUntil { rows(list, R.id.mRecruitList).size == 4 }
        assertEquals("电话：136****2222", rows(list, R.id.mRecruitList)[0].text(R.id.informationLevel))
    }

    @Test
    fun myBuyingRequestsOnlyMineDeleteAfterConfirm() {
        val main = home()
        ApiUtils.getApi().addBuyingInfo(getRequest(WantBody("孙立", "13611113333", 2, 1, "杭州", "30万", "股权转让", "", "", "100万", ""))).blockingFirst()
        // The stub record is edited directly, so no app call changes the status.
        t("wants").single { it["userName"] == "孙立" }["status"] = 3 // approved by the back office
        ApiUtils.getApi().addBuyingInfo(getRequest(WantBody("钱多多", "13611112222", 1, 1, "杭州", "60万", "股权转让", "", "", "300万", ""))).blockingFirst()
        myRow(main, R.id.mPurchaseRecord)
        val mine = follow(main, WantActivity::class.java)
        assertEquals("我的求购信息", text(mine, R.id.mTitle))
        // Two rows: only the two requests added here appear in this list, not the 3 seeded ones,
        // and the one added later comes first.
        idleUntil { rows(mine, R.id.mRecruitList).size == 2 }
        val row = rows(mine, R.id.mRecruitList)[0]
        assertEquals("钱多多", row.text(R.id.informationName))
        assertEquals("删除", row.text(R.id.informationCall))
        row.findViewById<View>(R.id.informationCall).performClick()
        // The negative button cancels, so after the looper runs all 5 requests are still stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(5, wants().size)
        row.findViewById<View>(R.id.informationCall).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("是否要删除其这条记录", shadowOf(confirm).message.toString())
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        awaitToast("删除成功")
        idleUntil { rows(mine, R.id.mRecruitList).size == 1 }
        assertTrue(wants().none { it["userName"] == "钱多多" })
        assertEquals(4, wants().size)
        // the approved request's grey 删除 does nothing
        val approved = rows(mine, R.id.mRecruitList).single()
        assertEquals("孙立", approved.text(R.id.informationName))
        // performClick returns false when no click listener is attached, so the approved row's
        // button has none.
        assertFalse(approved.findViewById<View>(R.id.informationCall).performClick())
    }

    @Test
    fun certificateHoldersSearchCallAndPublish() {
        val main = home()
        addCertificate() // not yet approved: listed nowhere here
        tap(main.window.decorView, "人才展示")
        val all = follow(main, RecruitActivity::class.java)
        // Four rows, which leaves out the certificate added above.
        idleUntil { rows(all, R.id.mRecruitList).size == 4 }
        val first = rows(all, R.id.mRecruitList)[0]
        assertEquals(listOf("孙*", "一级造价工程师", "证书等级：土木建筑工程", "发布日期：2024-04-02"),
            listOf(R.id.mRecruitName, R.id.mRecruitCertificate, R.id.mRecruitCity, R.id.mRecruitTime).map { first.text(it) })
        assertTrue(first.findViewById<View>(R.id.mRecruitCall).performClick())
        callDialog(all)
        click(all, R.id.mMenu)
        // Only checks that the menu starts the input screen; the form itself is tested in
        // publishCertificateWithImage.
        follow(all, CertificateInputActivity::class.java)
        // 首页搜索：查证书
        val decor = main.window.decorView
        // Tapping 查企业 opens a popup of search types, and 查证书 is picked from the application's
        // latest popup window.
        tap(decor, "查企业")
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        tap(pop.contentView, "查证书")
        decor.findViewById<EditText>(R.id.mSearch).setText("建造师")
        assertTrue(decor.findViewById<View>(R.id.mSearchImg).performClick())
        val found = follow(main, RecruitActivity::class.java)
        idleUntil { rows(found, R.id.mRecruitList).size == 2 }
        assertEquals(listOf("二级建造师", "一级建造师"), rows(found, R.id.mRecruitList).map { it.text(R.id.mRecruitCertificate) })
    }

    @Test
    fun certificateDetailFavouriteAndCall() {
        val main = home()
        tap(main.window.decorView, "人才展示")
        val list = follow(main, RecruitActivity::class.java)
        idleUntil { rows(list, R.id.mRecruitList).size == 4 }
        val row = rows(list, R.id.mRecruitList)[3]
        row.performClick()
        val detail = follow(list, ResumeActivity::class.java)
        idleUntil { text(detail, R.id.mResumeName).isNotEmpty() }
        assertEquals(listOf("张*", "拥有证书：一级建造师", "证书等级：建筑工程", "理想价位：50-100万", "留言：初始注册，社保可配合"),
            listOf(R.id.mResumeName, R.id.mResumeCertificate, R.id.mResumeLevel, R.id.mResumePrice, R.id.mResumeRemark).map { text(detail, it) })
        assertEquals("收藏", text(detail, R.id.mCollectionText))
        // 同一条再开一屏，先在那里收藏
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        row.performClick()
        val second = follow(list, ResumeActivity::class.java)
        idleUntil { text(second, R.id.mResumeName).isNotEmpty() }
        click(second, R.id.mResumeCollection)
        awaitToast("收藏成功")
        assertEquals("取消收藏", text(second, R.id.mCollectionText))
        val fav = StubServer.state("favourites").single()
        // The stub stores these fields as strings, so they are compared as strings.
        assertEquals(listOf("3", "31", "一级建造师"), listOf(fav["objType"], fav["memberId"], fav["objName"]))
        // The first screen still shows 收藏, so tapping it tries to favourite the same certificate
        // again. That ends in 收藏失败, and the stub keeps a single record.
        click(detail, R.id.mResumeCollection)
        awaitToast("收藏失败")
        assertEquals(1, StubServer.state("favourites").size)
        click(second, R.id.mResumeCollection)
        awaitToast("收藏已取消")
        assertEquals("收藏", text(second, R.id.mCollectionText))
        assertTrue(StubServer.state("favourites").isEmpty())
        click(second, R.id.mResumeCall)
        callDialog(second)
    }

    @Test
    fun publishCertificateWithImage() {
        val main = home()
        tap(main.window.decorView, "人才展示")
        val list = follow(main, RecruitActivity::class.java)
        click(list, R.id.mMenu)
        val form = follow(list, CertificateInputActivity::class.java)
        submit(form, R.id.mInputConfirm, "姓名不能为空")
        input(form, R.id.mInputName, "钱多多")
        submit(form, R.id.mInputConfirm, "手机号不能为空")
        input(form, R.id.mInputPhone, "13611112222")
        input(form, R.id.mInputMajorName, "二级建造师")
        input(form, R.id.mInputMajorLevel, "机电工程")
        submit(form, R.id.mInputConfirm, "请选择理想价位")
        click(form, R.id.mInputPriceLayout)
        val sheet = ShadowDialog.getLatestDialog()
        tap(sheet.window!!.decorView, "50-100万")
        sheet.findViewById<View>(R.id.mDone).performClick()
        assertEquals("50-100万", text(form, R.id.mInputPrice))
        click(form, R.id.mInputMajor)
        val pick = shadowOf(form).nextStartedActivityForResult
        // 101 is the request code the form uses for the photo picker.
        assertEquals(101, pick.requestCode)
        // A real 3-byte file in cacheDir gives the upload something to send.
        val file = java.io.File(form.cacheDir, "cert.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, arrayListOf(Photo(file.path))))
        // Checking the identity against the sheet stops the dismissed price sheet from satisfying
        // the wait.
        idleUntil { ShadowDialog.getLatestDialog().let { it !== sheet && !it.isShowing } } // the upload's loading dialog closed
        // The path the stub stored for the upload must come back as professionalCertificate.
        val url = StubServer.state("uploads").single()["path"]
        type(form, R.id.mInputMessage, "可长期合作")
        submit(form, R.id.mInputConfirm, "提交成功")
        assertTrue(form.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        val kept = StubServer.state("certificates").single { it["userName"] == "钱多多" }
        // The price option 50-100万 is stored as reasonablePrice 2, and a new certificate has
        // status 1.
        assertEquals(listOf("13611112222", "二级建造师", "机电工程", 2, url, "可长期合作", App.app.userInfo.id, 1),
            listOf("userTelphone", "professionalTitle", "professionalLevel", "reasonablePrice", "professionalCertificate", "remark",
                "createUser", "status").map { kept[it] })
    }

    @Test
    fun myCertificatesOpenEditDelete() {
        val main = home()
        addCertificate()
        myRow(main, R.id.mCertificateManagement)
        val mine = follow(main, CertificateActivity::class.java)
        idleUntil { rows(mine, R.id.mRecycler).isNotEmpty() }
        var row = rows(mine, R.id.mRecycler).single()
        assertEquals("钱**", row.text(R.id.mRecruitName))
        // The call button is hidden in the user's own list.
        assertEquals(View.GONE, row.findViewById<View>(R.id.mRecruitCall).visibility)
        // 打开
        row.performClick()
        val detail = follow(mine, ResumeActivity::class.java)
        idleUntil { text(detail, R.id.mResumeCertificate) == "拥有证书：二级建造师" }
        // 修改
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        row.findViewById<View>(R.id.mRecruitEdit).performClick()
        val edit = follow(mine, CertificateInputActivity::class.java)
        assertEquals("钱多多", edit.findViewById<View>(R.id.mInputName).findViewById<EditText>(R.id.inputContent).text.toString())
        assertEquals("50万以下", text(edit, R.id.mInputPrice))
        input(edit, R.id.mInputMajorLevel, "建筑工程")
        submit(edit, R.id.mInputConfirm, "提交成功")
        // Exactly one record is left, so editing updates the certificate in place and does not add
        // a second one.
        assertEquals(1, StubServer.state("certificates").count { it["userName"] == "钱多多" })
        assertEquals("建筑工程", StubServer.state("certificates").single { it["userName"] == "钱多多" }["professionalLevel"])
        shadowOf(mine).receiveResult(edit.intent, Activity.RESULT_OK, null)
        idleUntil { rows(mine, R.id.mRecycler).single().text(R.id.mRecruitCity) == "证书等级：建筑工程" }
        // 删除
        row = rows(mine, R.id.mRecycler).single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        row.findViewById<View>(R.id.mRecruitDelete).performClick()
        // Certificates confirm deletion through the app's own dialog with mDialogConfirm, whereas
        // buying requests use an AlertDialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mDialogConfirm).performClick()
        awaitToast("删除成功")
        idleUntil { rows(mine, R.id.mRecycler).isEmpty() }
        assertTrue(StubServer.state("certificates").none { it["userName"] == "钱多多" })
    }
}
