/*
 * Tests the Me tab and the screens it opens under Robolectric: the profile header and its counts,
 * profile editing, the favourites lists, the city picker and the web pages. Each test signs in,
 * seeds favourites through the real API client with blocking calls, then launches MainActivity and
 * switches tabs by setting TabHost.currentTab. Screens opened from a click are reached with
 * follow. Their results are handed back by hand with back, which replays the finished activity's
 * result code and intent into the opener. Assertions check both the views and the rows the stub
 * server keeps, read through StubServer.state.
 */
package com.dravadex.qualifications

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TabHost
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.fragment.company.CompanyFragment
import com.dravadex.qualifications.fragment.company.companydesc.CompanyDescActivity
import com.dravadex.qualifications.ui.answer.his.TestHistActivity
import com.dravadex.qualifications.ui.city.CityActivity
import com.dravadex.qualifications.ui.detail.qualification.QualificationDetailActivity
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.home.SplashActivity
import com.dravadex.qualifications.ui.info.EditInfoActivity
import com.dravadex.qualifications.ui.info.SelectInfoActivity
import com.dravadex.qualifications.ui.info.SetInfoActivity
import com.dravadex.qualifications.ui.login.change.ChangePswActivity
import com.dravadex.qualifications.ui.my.agency.AgencyActivity
import com.dravadex.qualifications.ui.my.certificate.CertificateActivity
import com.dravadex.qualifications.ui.my.collection.CollectionActivity
import com.dravadex.qualifications.ui.my.release.ReleaseActivity
import com.dravadex.qualifications.ui.resume.ResumeActivity
import com.dravadex.qualifications.ui.want.WantActivity
import com.dravadex.qualifications.ui.web.WebViewActivity
import com.google.android.material.tabs.TabLayout
import com.huantansheng.easyphotos.AlbumActivity
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zq.common.App
import com.zq.common.entity.CollectBody
import com.zq.common.entity.LoginBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest
import com.zq.common.widget.ItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity
import stubs.server.StubServer
import stubs.server.t
import java.io.File

/** The Me tab, profile, favourites, city picker and web pages. */
class MeTest : AppTest() {

    /** Seed user 李建国 (owns companies 11, 14 and qualification 23). */
    private fun signInSeed() =
        ApiUtils.getApi().login(getRequest(LoginBody("13800138001", "abc123"))).blockingFirst().data!!.saveUser()

    /**
     * Posts a favourite with the object type and id as strings; the tests use type 1 for
     * companies, 2 for qualifications and 3 for certificates. The call blocks, so the favourite
     * exists before any screen asks for the list.
     */
    private fun fav(type: Int, id: Int) =
        ApiUtils.getApi().collection(getRequest(CollectBody("", "$type", "", "$id"))).blockingFirst()

    private fun tab(main: MainActivity, i: Int) {
        main.findViewById<TabHost>(R.id.tabhost).currentTab = i // Robolectric's TabHost shadow keeps no indicator views
        idleUntil { true }
    }

    /**
     * Opens the fourth tab (index 3) and waits until the name field is filled, so the profile
     * request has finished before the test reads the header.
     */
    private fun meTab(): MainActivity = launch(MainActivity::class.java).also {
        tab(it, 3)
        idleUntil { text(it, R.id.mMyName).isNotEmpty() }
    }

    /**
     * Takes the first attached fragment of type T and returns its view; first throws if the
     * activity holds no such fragment.
     */
    private inline fun <reified T : Fragment> frag(a: FragmentActivity) = a.supportFragmentManager.fragments.first { it is T }.requireView()

    /**
     * Returns the item view for adapter position i, forcing a layout if needed.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        // If position i has no bound holder yet, the list is measured with unspecified specs and
        // laid out 720 by 4000 so its items get bound, and the block returns false so the wait
        // runs again; once the holder exists, the || short-circuits and no layout is forced.
        idleUntil { rv.findViewHolderForAdapterPosition(i) != null || rv.run { measure(0, 0); layout(0, 0, 720, 4000); false } }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Walks the view tree depth-first in child order and collects the text of every TextView leaf;
     * leaves that are not TextViews add nothing, so a plain view yields an empty list.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** Hands the result [done] set on finishing back to [from], which started it. */
    private fun back(from: Activity, started: Intent, done: Activity) =
        shadowOf(from).receiveResult(started, shadowOf(done).resultCode, shadowOf(done).resultIntent)

    /**
     * With one favourite of each type the favourites count must reach 3; the company and
     * qualification counts come from the records the seed user owns.
     */
    @Test
    fun meTabShowsProfileCountsAndOpensEachRow() {
        signInSeed()
        fav(1, 12); fav(2, 21); fav(3, 32)
        val main = meTab()
        idleUntil { text(main, R.id.mCollectionNum) == "3" && text(main, R.id.mCompanyNum) == "2" && text(main, R.id.mQualificationsNum) == "1" }
        assertEquals("李建国", text(main, R.id.mMyName))
        assertEquals("13800138001", text(main, R.id.mMyPhone))
        assertEquals("1", text(main, R.id.mQualificationsNum))
        idleUntil { main.findViewById<ImageView>(R.id.mMyAvatar).drawable != null } // the placeholder avatar
        mapOf(R.id.mMyAvatar to SetInfoActivity::class.java, R.id.mMyInfo to SetInfoActivity::class.java,
            R.id.mMyCollection to CollectionActivity::class.java, R.id.mCertificateManagement to CertificateActivity::class.java,
            R.id.mMyQualifications to ReleaseActivity::class.java, R.id.mQualificationReleaseRecord to ReleaseActivity::class.java,
            R.id.mMyCompany to com.dravadex.qualifications.ui.my.company.CompanyActivity::class.java,
            R.id.mEnterpriseReleaseRecord to com.dravadex.qualifications.ui.my.company.CompanyActivity::class.java,
            R.id.mQualificationAgentRecord to AgencyActivity::class.java, R.id.mPurchaseRecord to WantActivity::class.java,
            R.id.mExamRecord to TestHistActivity::class.java, R.id.accountSecurity to ChangePswActivity::class.java
        ).forEach { (id, cls) ->
            click(main, id)
            // nextStartedActivity removes the intent it returns, so each loop pass sees only the
            // activity its own click started. Two rows each lead to SetInfoActivity,
            // ReleaseActivity and CompanyActivity.
            assertEquals(cls.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    /**
     * Edits the nickname, e-mail, sex and avatar and checks that each change is shown, stored by
     * the server and reflected on the Me tab.
     */
    @Test
    fun profileEditsAreSentAndShownOnTheMeTab() {
        signInSeed()
        val main = meTab()
        click(main, R.id.mMyInfo)
        // peek leaves the intent queued so follow can still start SetInfoActivity; the peeked
        // intent is kept so the profile screen's result can be handed back to main at the end.
        val toSet = shadowOf(main).peekNextStartedActivity()
        val set = follow(main, SetInfoActivity::class.java)
        fun item(id: Int) = set.findViewById<ItemView>(id).getContent()
        assertEquals("李建国", item(R.id.mInfoNickname))
        assertEquals("男", item(R.id.mInfoSex))
        // every row on the screen, the avatar placeholder shown
        val rows = listOf(R.id.mInfoNickname, R.id.mInfoPhone, R.id.mInfoSex, R.id.mInfoMailbox).map { set.findViewById<View>(it) }
        // Each row must have a nonzero height and a bottom edge within the window's decor view, so
        // all four rows fit on the screen without scrolling.
        assertTrue(rows.all { v -> v.height > 0 && IntArray(2).also { v.getLocationInWindow(it) }[1] + v.height <= set.window.decorView.height })
        idleUntil { set.findViewById<ImageView>(R.id.mInfoHead).drawable != null }
        // nickname and e-mail through the edit screen
        listOf(R.id.mInfoNickname to "李大国", R.id.mInfoMailbox to "dg@example.com").forEach { (id, value) ->
            click(set, id)
            // Peeked before follow so the same intent can be passed to back as the request the
            // result answers.
            val intent = shadowOf(set).peekNextStartedActivity()
            val edit = follow(set, EditInfoActivity::class.java)
            // Types the new value and taps the menu button to confirm; the result then goes back
            // to the profile screen, and its row must show the value.
            type(edit, R.id.mEditInfo, value)
            click(edit, R.id.mMenu)
            back(set, intent, edit)
            assertEquals(value, item(id))
        }
        // sex: confirm appears only after a choice
        click(set, R.id.mInfoSex)
        val toSex = shadowOf(set).peekNextStartedActivity()
        val sex = follow(set, SelectInfoActivity::class.java)
        // The confirm button stays hidden until a sex has been chosen.
        assertEquals(View.GONE, sex.findViewById<View>(R.id.mMenu).visibility)
        click(sex, R.id.mSexFemaleLayout)
        click(sex, R.id.mMenu)
        back(set, toSex, sex)
        assertEquals("女", item(R.id.mInfoSex))
        // avatar: picked in the album, uploaded at once
        click(set, R.id.mInfoHead)
        // Taken with nextStartedActivity because the album is never launched; its result is
        // injected directly with receiveResult.
        val toAlbum = shadowOf(set).nextStartedActivity
        assertEquals(AlbumActivity::class.java.name, toAlbum.component!!.className)
        val img = File(set.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        shadowOf(set).receiveResult(toAlbum, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, arrayListOf(Photo(img.absolutePath))))
        // The avatar upload has finished once the saved user's avatar URL lies under the stub
        // server's files path.
        idleUntil { App.app.userInfo.avatar.startsWith(StubServer.start() + "files/") }
        click(set, R.id.mMenu)
        // Tapping the menu button saves the profile and finishes the screen, and its result is
        // then passed to main.
        idleUntil { set.isFinishing }
        back(main, toSet, set)
        idleUntil { text(main, R.id.mMyName) == "李大国" }
        val me = StubServer.state("users").first { it["id"] == 1 }
        // The server row for user 1 keeps the new name and e-mail, sex 2 for the female choice,
        // and the same avatar URL the app saved.
        assertEquals(listOf("李大国", "dg@example.com", 2, App.app.userInfo.avatar), listOf(me["name"], me["email"], me["sex"], me["avatar"]))
    }

    /**
     * Checks the three favourites tabs, opens a row from each and removes one certificate
     * favourite.
     */
    @Test
    fun favouritesShowThreeTabsOpenRowsAndRemoveACertificate() {
        signInSeed()
        // Two certificate favourites (32 and 33), so removing one leaves a list of one.
        fav(1, 12); fav(2, 21); fav(3, 32); fav(3, 33)
        val main = meTab()
        click(main, R.id.mMyCollection)
        val coll = follow(main, CollectionActivity::class.java)
        val tabs = coll.findViewById<TabLayout>(R.id.mTab)
        assertEquals(listOf("公司收藏", "资质收藏", "证书收藏"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        idleUntil { coll.supportFragmentManager.fragments.size == 3 }
        // Sorting by tag gives a fixed order of the three fragments, which the test takes to be
        // the tab order.
        val lists = coll.supportFragmentManager.fragments.sortedBy { it.tag }.map { it.requireView().findViewById<RecyclerView>(R.id.mRecycler) }
        // Only the company and certificate lists are awaited here; the qualification list is
        // checked after its tab is selected.
        idleUntil { lists[0].adapter!!.itemCount == 1 && lists[2].adapter!!.itemCount == 2 }
        val company = row(lists[0], 0)
        assertTrue(texts(company).contains("上海浦江市政工程有限公司"))
        company.performClick()
        assertEquals(CompanyDescActivity::class.java.name, shadowOf(coll).nextStartedActivity.component!!.className)
        tabs.getTabAt(1)!!.select() // its list loads when shown
        idleUntil { lists[1].adapter!!.itemCount == 1 }
        val qual = row(lists[1], 0)
        assertTrue(texts(qual).contains("建筑工程施工总承包"))
        qual.performClick()
        assertEquals(QualificationDetailActivity::class.java.name, shadowOf(coll).nextStartedActivity.component!!.className)
        tabs.getTabAt(2)!!.select()
        val cert = row(lists[2], 0)
        assertTrue(texts(cert).contains("注册安全工程师"))
        cert.performClick()
        val resume = shadowOf(coll).nextStartedActivity
        assertEquals(ResumeActivity::class.java.name, resume.component!!.className)
        // Row 0 of the certificate list is certificate 33, the one favourited last, and the resume
        // screen gets it as id with type 1.
        assertEquals(listOf(33, 1), listOf(resume.getIntExtra("id", 0), resume.getIntExtra("type", 0)))
        // remove the certificate favourite: the tip asks first
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        cert.findViewById<View>(R.id.mRecruitDelete).performClick()
        // The delete tap shows a confirmation dialog; the favourite is removed only after its
        // confirm button is tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mDialogConfirm).performClick()
        awaitToast("收藏已取消")
        idleUntil { lists[2].adapter!!.itemCount == 1 }
        // Once a favourite has been removed, the screen's result code is RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(coll).resultCode)
        // Only the removed certificate, 33, is gone from the stub server's favourites.
        assertEquals(listOf("12", "21", "32"), StubServer.state("favourites").map { it["memberId"].toString() }.sorted())
    }

    /**
     * Each favourites list loads ten rows per page, the next page on pull-up, and reloads its
     * first page when its tab is shown again.
     */
    @Test
    fun favouritesPagePastTenAndShowTheFirstPageAgain() {
        signInSeed()
        listOf("companies" to 1, "qualifications" to 2, "certificates" to 3).forEach { (name, type) ->
            val rows = t(name)
            // Pads each table to 11 rows with copies of its first row, each with a new id of 900 +
            // type * 20 + index; for certificates (type 3) the copies start at 960. Eleven
            // favourites make one full page of ten plus one more.
            repeat(11 - rows.size) { rows += LinkedHashMap(rows[0]).apply { put("id", 900 + type * 20 + it) } }
            rows.forEach { fav(type, it["id"] as Int) }
        }
        val coll = launch(CollectionActivity::class.java)
        val tabs = coll.findViewById<TabLayout>(R.id.mTab)
        idleUntil { coll.supportFragmentManager.fragments.size == 3 }
        val lists = coll.supportFragmentManager.fragments.sortedBy { it.tag }.map { it.requireView().findViewById<RecyclerView>(R.id.mRecycler) }
        (0..2).forEach { i ->
            tabs.getTabAt(i)!!.select()
            // The first page holds ten of the eleven favourites, and pulling up must add exactly
            // the eleventh.
            idleUntil { lists[i].adapter!!.itemCount == 10 }
            pullUp(lists[i])
            idleUntil { lists[i].adapter!!.itemCount == 11 } // the next page, added below the first
        }
        // shown again, the company and qualification lists reload from their first page
        (0..1).forEach { i ->
            tabs.getTabAt(i)!!.select()
            idleUntil { lists[i].adapter!!.itemCount == 10 }
        }
    }

    /**
     * Checks the city screen's permission handling, its pinyin-sorted list, its location row, its
     * letter index and the city it returns.
     */
    @Test
    fun cityPickerLocatesListsByPinyinAndReturnsTheTappedCity() {
        signIn()
        val lm = App.app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Enables GPS with a last known location at 30.27, 120.16; after permission is granted,
        // the location row must show 杭州 for it.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.27; longitude = 120.16 })
        val main = launch(MainActivity::class.java)
        tab(main, 1)
        val companies = frag<CompanyFragment>(main)
        val list = companies.findViewById<RecyclerView>(R.id.mHomePageList)
        // Four companies are listed before any city is chosen.
        idleUntil { list.adapter!!.itemCount == 4 }
        companies.findViewById<View>(R.id.mCity).performClick()
        val toCity = shadowOf(main).peekNextStartedActivity()
        val city = follow(main, CityActivity::class.java)
        // permission asked; refused: the settings dialog
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Both the fine and coarse location permissions are requested together.
        assertEquals(perms.toList(), shadowOf(city).lastRequestedPermission.requestedPermissions.toList())
        // Replays a refusal of both permissions, which must lead to the EasyPermissions settings
        // dialog checked below.
        city.onRequestPermissionsResult(3, perms, IntArray(2) { PackageManager.PERMISSION_DENIED })
        follow(city, AppSettingsDialogHolderActivity::class.java)
        val refusal = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(refusal.toString(), refusal.containsAll(listOf("权限申请", "缺少定位权限，请到到设置页面，找到权限管理，允许定位权限！")))
        // the list sorted by pinyin
        val rv = city.findViewById<RecyclerView>(R.id.mCityList)
        // Fourteen items: the location row at position 0 plus the 13 cities asserted below.
        idleUntil { rv.adapter!!.itemCount == 14 }
        assertEquals(listOf("北京", "成都", "广州", "杭州", "南京", "上海", "深圳", "天津", "武汉", "西安", "长沙", "郑州", "重庆"),
            App.app.city.map { it.areaName })
        // Without permission the location row shows only the locating text.
        assertEquals("定位中", texts(row(rv, 0)).single())
        // granted: the last known location looked up
        shadowOf(App.app).grantPermissions(*perms)
        city.onRequestPermissionsResult(3, perms, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        idleUntil { texts(row(rv, 0)) == listOf("杭州") }
        // the letter index jumps to S
        val index = city.findViewById<RecyclerView>(R.id.mInitialsList)
        (0 until index.adapter!!.itemCount).map { row(index, it) }.first { texts(it) == listOf("S") }.performClick()
        // Tapping S must scroll the list to 上海; it is the sixth city, and the location row takes
        // position 0, so the first visible position is 6.
        idleUntil { (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 6 }
        row(rv, 6).performClick()
        // The result carries the area code 310100 as city and the name as cityName, and the screen
        // finishes.
        assertEquals(listOf(310100, "上海"), shadowOf(city).resultIntent.run { listOf(getIntExtra("city", 0), getStringExtra("cityName")) })
        assertTrue(city.isFinishing)
        back(main, toCity, city)
        // Once the result reaches main, the company list is filtered by the chosen city down to
        // one company.
        idleUntil { list.adapter!!.itemCount == 1 }
        assertTrue(texts(row(list, 0)).contains("上海浦江市政工程有限公司"))
    }

    /**
     * Checks the title and loaded URL of each web page opened from the splash screen, the Me tab
     * and the home list.
     */
    @Test
    fun webPagesOpenWithTitleAndPage() {
        val page = "http://www.webhost.example/#/template/index?id="
        // Follows the WebViewActivity that from started and checks its title bar and the URL the
        // WebView last loaded.
        fun web(from: Activity, title: String, url: String) {
            val w = follow(from, WebViewActivity::class.java)
            assertEquals(title, text(w, R.id.mTitle))
            assertEquals(url, shadowOf(w.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
        }
        val splash = launch(SplashActivity::class.java)
        click(splash, R.id.mService)
        web(splash, "用户协议", "http://www.webhost.example/app/index.html")
        signIn()
        val main = meTab()
        // The four rows open the template page with ids 7 to 10 in list order; for example the
        // feedback row, at index 2, loads id 9.
        listOf(R.id.serviceDescription to "服务说明", R.id.quickResponse to "快速回答", R.id.feedback to "功能反馈",
            R.id.about to "关于资质代办App").forEachIndexed { i, (id, title) ->
            click(main, id)
            web(main, title, page + (7 + i))
        }
        click(main, R.id.servicePrivate)
        web(main, "用户协议", "http://www.webhost.example/app/index.html")
        tab(main, 0)
        // Row 7 of the home list opens the template page with id 18.
        row(main.findViewById(R.id.mHomePageList), 7).performClick()
        web(main, "企业联盟", page + 18)
    }
}
