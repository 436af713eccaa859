/*
 * Tests the practice exam screens: the exam list, taking a test with its timer, per-question
 * reveal and submission, the scored result, the review screen and the history list, including
 * paging after a failed page. RealSleepClock routes SystemClock.sleep to Thread.sleep, so the
 * answer screen's timer thread advances in real time. Answer screens are built by hand with
 * Robolectric.buildActivity and kept in answerScreens so that the @After hook destroys them.
 * submit seeds past tests straight through the API, and the green and red colours decide whether
 * an option or an answer was shown as right or wrong.
 */
package com.dravadex.qualifications

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.ui.answer.AnswerActivity
import com.dravadex.qualifications.ui.answer.descresult.DescResultActivity
import com.dravadex.qualifications.ui.answer.his.TestHistActivity
import com.dravadex.qualifications.ui.answer.result.TestResultActivity
import com.dravadex.qualifications.ui.home.MainActivity
import com.dravadex.qualifications.ui.test.TestActivity
import com.dravadex.qualifications.widget.CircularProgressView
import com.zq.common.entity.RecorddetailData
import com.zq.common.entity.SubAnswerBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPausedSystemClock
import stubs.server.StubServer
import stubs.server.registerRoutes
import java.time.Duration

/** Robolectric's SystemClock.sleep only moves its clock; the answer screen's timer thread needs a real second. */
@Implements(SystemClock::class, isInAndroidSdk = false)
class RealSleepClock : ShadowPausedSystemClock() {
    companion object {
        /**
         * Robolectric calls this in place of SystemClock.sleep, because methodName ties this
         * differently named method to sleep. The time is then spent for real on the calling
         * thread.
         */
        @JvmStatic @Implementation(methodName = "sleep") fun realSleep(ms: Long) = Thread.sleep(ms)
    }
}

/** Practice tests: list, taking a test, its result, review and history. */
@Config(shadows = [RealSleepClock::class])
class ExamTest : AppTest() {

    /**
     * Text colours are compared against these two values: green marks a right option or answer,
     * and red marks a wrong one.
     */
    private val green = Color.parseColor("#9AD144")
    private val red = Color.parseColor("#F65D5D")

    /** The laid-out rows of [id]'s list. */
    private fun rows(a: Activity, id: Int): List<View> {
        // The list is measured and laid out by hand at 5000 px tall, because no frames run on
        // their own.
        val rv = a.findViewById<RecyclerView>(id)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        // Rows are read by adapter position, and the !! fails for any position that was not laid
        // out.
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun tap(v: View) {
        // Asserts that the view had a click listener, then advances the main looper by 600 ms so
        // that work the click posted with a delay gets to run.
        assertTrue(v.performClick())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /**
     * Only TextViews yield strings, in depth-first order; other leaves yield nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * The text colour of each option, in list order.
     */
    private fun optionColors(a: Activity) = rows(a, R.id.mAnswerList).map { it.findViewById<TextView>(R.id.answer).currentTextColor }

    /**
     * answerScreen adds every screen it builds to this list. It takes its intent from the list's
     * queue of started activities, so each call uses up one start, and setup brings the screen up
     * to resumed.
     */
    private val answerScreens = ArrayList<ActivityController<AnswerActivity>>()

    /** The answer screen [list] started; destroyed after the test so its timer thread stops. */
    private fun answerScreen(list: Activity): AnswerActivity =
        Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(list).nextStartedActivity).setup().also { answerScreens.add(it) }.get()

    /**
     * Destroying each built screen stops its timer thread so it does not run past the test.
     */
    @After
    fun destroyAnswerScreens() = answerScreens.forEach { it.destroy() }

    /** Home tab → 模拟考试 → the exam list, loaded. */
    private fun examList(): TestActivity {
        // examList does not sign in, so callers sign in first.
        val main = launch(MainActivity::class.java)
        tap(rows(main, R.id.mHomePageList).first { "模拟考试" in texts(it) })
        val list = follow(main, TestActivity::class.java)
        idleUntil { list.findViewById<RecyclerView>(R.id.mRecruitList).adapter!!.itemCount > 0 }
        return list
    }

    /**
     * The answers are given as titleId-to-answer pairs and passed to RecorddetailData with the two
     * swapped. The exam and paper ids go as strings, and min is the number of minutes taken.
     */
    private fun submit(paper: Int, exam: Int, min: Int, vararg answers: Pair<Int, String>) = ApiUtils.getApi().subanswer(
        SubAnswerBody("$exam", "", "$paper", "", min, "2024-05-01 10:00:00", answers.mapTo(ArrayList()) { RecorddetailData(it.second, it.first) })
            .getRequest()).blockingFirst().data!!

    @Test
    fun listShowsPublishedExamsAndOpensOne() {
        signIn()
        // One finished test of exam 2 makes that exam's row show it as taken.
        submit(2, 2, 5, 201 to "1")
        val list = examList()
        val rows = rows(list, R.id.mRecruitList)
        assertEquals("考试信息列表", text(list, R.id.mTitle))
        assertEquals(2, rows.size) // the unpublished exam is not listed
        assertEquals(listOf("考试名称：2024年二级建造师模拟考试", "考卷名称：建筑工程管理与实务（一）", "考试时长：60 分钟", "考试状态：未考试"),
            texts(rows[0]))
        assertEquals(listOf("考试名称：安全员C证考前练习", "考卷名称：安全生产管理知识", "考试时长：30 分钟", "考试状态：已考试"), texts(rows[1]))
        tap(rows[1])
        val answer = answerScreen(list)
        idleUntil { text(answer, R.id.mTitle) == "安全生产管理知识" }
        assertEquals("第1题", text(answer, R.id.mAnswerNum))
        assertEquals(listOf("对", "错"), rows(answer, R.id.mAnswerList).map { texts(it).single() })
        // leaving the screen stops its timer
        answerScreens.removeAt(0).destroy()
        // After the screen is destroyed, the test waits 1.2 s for any tick already under way, then
        // reads currSecond and checks it has not moved 1.5 s later.
        Thread.sleep(1200)
        val second = answer.currSecond
        Thread.sleep(1500)
        assertEquals(second, answer.currSecond)
    }

    @Test
    fun examListAndHistoryPagePastTenAfterAFailedPage() {
        signIn()
        @Suppress("UNCHECKED_CAST")
        val exams = StubServer.ref["exams"] as MutableList<MutableMap<String, Any?>>
        // Nine copies of a published exam, with examIds 50 to 58, push the list past one page of
        // ten. The copies are new maps, so the original entry is unchanged.
        repeat(9) { exams += LinkedHashMap(exams.first { e -> e["status"] == 1 }).apply { put("examId", 50 + it) } }
        // Eleven submissions push the history list past one page in the same way.
        repeat(11) { submit(2, 2, it, 201 to "1") }
        val list = examList()
        val rv = list.findViewById<RecyclerView>(R.id.mRecruitList)
        assertEquals(10, rv.adapter!!.itemCount)
        // With the page route broken the pull-up fails with a toast. Once the routes are
        // registered again the count goes from 10 to 11, which shows the failed page was not
        // skipped.
        breakRoute("GET blade-platform/examinfo/app/page")
        pullUp(rv)
        awaitToast("服务器繁忙")
        registerRoutes()
        pullUp(rv) // the page that failed, asked again
        idleUntil { rv.adapter!!.itemCount == 11 }
        val his = launch(TestHistActivity::class.java)
        val hrv = his.findViewById<RecyclerView>(R.id.mRecruitList)
        idleUntil { hrv.adapter!!.itemCount == 10 }
        pullUp(hrv)
        idleUntil { hrv.adapter!!.itemCount == 11 }
    }

    @Test
    fun takeTestSubmitsAnswersAndShowsScoredResult() {
        signIn()
        val list = examList()
        tap(rows(list, R.id.mRecruitList)[0])
        val a = answerScreen(list)
        idleUntil { text(a, R.id.mTitle) == "建筑工程管理与实务（一）" }
        // The time string has a fixed width, so comparing it as text orders it like a number:
        // 00''03 is not less than 00''02.
        idleUntil { text(a, R.id.mAnswerTime) >= "00''02" } // the timer runs (MM''SS)
        // Taps an option, then checks the revealed answer, the right key, the answer's colour and
        // every option's colour.
        fun answer(option: Int, mine: String, right: String, color: Int, colors: List<Int>) {
            tap(rows(a, R.id.mAnswerList)[option])
            assertEquals(listOf(mine, right, color), listOf(text(a, R.id.myAnswer), text(a, R.id.rightKey), a.findViewById<TextView>(R.id.myAnswer).currentTextColor))
            assertEquals(colors, optionColors(a))
        }
        assertEquals(listOf("第1题", "1/5", "下一题"), listOf(text(a, R.id.mAnswerNum), text(a, R.id.mAnswerSure), text(a, R.id.mAnswerNext)))
        click(a, R.id.mAnswerNext) // not answered yet: stays
        assertEquals("第1题", text(a, R.id.mAnswerNum))
        click(a, R.id.mAnswerSure) // only a counter here: records nothing, reveals nothing
        assertEquals(View.GONE, a.findViewById<View>(R.id.mAnswerLayout).visibility)
        // Questions 1 and 2 are true or false, and 3 and 4 are single choice. The right option
        // turns green and the others red, whatever was picked.
        answer(0, "对", "对", green, listOf(green, red))
        click(a, R.id.mAnswerNext)
        answer(0, "对", "错", red, listOf(red, green))
        click(a, R.id.mAnswerNext)
        assertEquals("A 立方体抗压强度标准值为30MPa", texts(rows(a, R.id.mAnswerList)[0]).single())
        answer(0, "A", "A", green, listOf(green, red, red, red))
        click(a, R.id.mAnswerNext)
        answer(0, "A", "B", red, listOf(red, green, red, red))
        click(a, R.id.mAnswerNext)
        // On the last question the counter button becomes a confirm button and the next button
        // becomes the hand-in button.
        assertEquals(listOf("第5题", "确定答案", "交卷"), listOf(text(a, R.id.mAnswerNum), text(a, R.id.mAnswerSure), text(a, R.id.mAnswerNext)))
        // Tapping option 3 twice unticks it, so the answer built is A,B.
        listOf(0, 1, 3, 3).forEach { tap(rows(a, R.id.mAnswerList)[it]) } // D ticked, then unticked
        // Confirming reveals the multiple-choice result: A, B and C are the right options and turn
        // green, D turns red, and the counter moves to 5/5.
        click(a, R.id.mAnswerSure)
        assertEquals(listOf("A,B", "A,B,C", "5/5"), listOf(text(a, R.id.myAnswer), text(a, R.id.rightKey), text(a, R.id.mAnswerSure)))
        assertEquals(listOf(green, green, green, red), optionColors(a))
        click(a, R.id.mAnswerNext)
        click(a, R.id.mAnswerNext) // a second tap sends nothing more
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        // The pause gives a second submission, had one been sent, time to reach the stub before
        // the records are counted.
        Thread.sleep(300)
        val rec = StubServer.state("records").single()
        @Suppress("UNCHECKED_CAST")
        val sent = (rec["recorddetail"] as List<Map<String, Any?>>).associate { it["titleId"] to it["answer"] }
        assertEquals(mapOf(101 to "1", 102 to "1", 103 to "A", 104 to "A", 105 to "A,B"), sent)
        // Only answers 1 and 3 match their keys, and the record scores 40; answerMin is 0 because
        // the test took under a minute.
        assertEquals(listOf(40, 1, 0), listOf(rec["score"], rec["examId"], rec["answerMin"]))
        assertTrue(a.isFinishing)

        val r = follow(a, TestResultActivity::class.java)
        val mark = r.findViewById<CircularProgressView>(R.id.mMark)
        // The result ring shows the paper name with 40 out of 100.
        assertEquals(listOf<Any>("建筑工程管理与实务（一）", 100, 40), listOf(mark.name, mark.totalProgress, mark.mProgress))
        // The breakdown splits the five questions into two true-or-false, two single-choice and
        // one multiple-choice question, matching the answers above.
        assertEquals(listOf("答对：1题  答错：1题", "答对：1题  答错：1题", "答对：0题  答错：1题"),
            listOf(text(r, R.id.mJudgeResult), text(r, R.id.mSingleResult), text(r, R.id.mMultipleResult)))
        click(r, R.id.mViewResults)
        val review = follow(r, DescResultActivity::class.java)
        // The review screen receives the stored record's id.
        assertEquals(rec["recordId"], review.intent.getIntExtra("recordId", 0))
        idleUntil { text(review, R.id.mTitle) == "建筑工程管理与实务（一）" }
    }

    @Test
    fun historyListsPastTestsAndOpensTheirReview() {
        signIn()
        // The first record gets three of its five answers right, 1, 2 and 4, and the history later
        // shows it with 60 points; the second record shows 70.
        submit(1, 1, 12, 101 to "1", 102 to "0", 103 to "B", 104 to "B", 105 to "A,C")
        submit(2, 2, 7, 201 to "0", 202 to "A", 203 to "A,B,C")
        val main = launch(MainActivity::class.java)
        main.findViewById<TabHost>(R.id.tabhost).currentTab = 3 // 我的 (Robolectric's TabHost draws no tab views to tap)
        shadowOf(Looper.getMainLooper()).idle()
        click(main, R.id.mExamRecord)
        val his = follow(main, TestHistActivity::class.java)
        assertEquals("我的考试记录", text(his, R.id.mTitle))
        idleUntil { his.findViewById<RecyclerView>(R.id.mRecruitList).adapter!!.itemCount == 2 }
        // History lists the newer test first, so the first submission is rows[1] and its time is
        // the updateTime of records[0].
        val rows = rows(his, R.id.mRecruitList)
        val time = StubServer.state("records")[0]["updateTime"]
        assertEquals(listOf("考试名称:安全员C证考前练习", "考卷名称:安全生产管理知识", "考试时长:7分钟", "考试得分:70分"), texts(rows[0]).take(4))
        assertEquals(listOf("考试名称:2024年二级建造师模拟考试", "考卷名称:建筑工程管理与实务（一）", "考试时长:12分钟", "考试得分:60分",
            "考试时间:$time"), texts(rows[1]).take(5))
        // testStart on a row opens that test's review.
        tap(rows[1].findViewById(R.id.testStart))
        val d = follow(his, DescResultActivity::class.java)
        idleUntil { text(d, R.id.mTitle) == "建筑工程管理与实务（一）" }
        // Checks the question number, the stored answer, the right key, the answer's colour and
        // the option colours.
        fun shows(num: String, mine: String, right: String, color: Int, colors: List<Int>) {
            assertEquals(listOf(num, mine, right, color), listOf(text(d, R.id.mAnswerNum), text(d, R.id.myAnswer), text(d, R.id.rightKey),
                d.findViewById<TextView>(R.id.myAnswer).currentTextColor))
            assertEquals(colors, optionColors(d))
        }
        shows("第1题", "对", "对", green, listOf(green, red))
        assertEquals("1/5", text(d, R.id.mAnswerSure))
        click(d, R.id.mAnswerLast) // already first: stays
        shows("第1题", "对", "对", green, listOf(green, red))
        click(d, R.id.mAnswerNext)
        shows("第2题", "错", "错", green, listOf(red, green))
        click(d, R.id.mAnswerNext)
        assertEquals("A 立方体抗压强度标准值为30MPa", texts(rows(d, R.id.mAnswerList)[0]).single())
        // Question 3 was answered B against a key of A, so the answer shows red while the option
        // colours still follow the key.
        shows("第3题", "B", "A", red, listOf(green, red, red, red))
        click(d, R.id.mAnswerNext)
        click(d, R.id.mAnswerNext)
        assertEquals(listOf("第5题", "A,C", "A,B,C"), listOf(text(d, R.id.mAnswerNum), text(d, R.id.myAnswer), text(d, R.id.rightKey)))
        assertEquals(listOf(green, green, green, red), optionColors(d))
        click(d, R.id.mAnswerNext) // already last: stays
        assertEquals("第5题", text(d, R.id.mAnswerNum))
        click(d, R.id.mAnswerLast)
        shows("第4题", "B", "B", green, listOf(red, green, red, red))
        click(d, R.id.mAnswerLast)
        assertEquals("A 立方体抗压强度标准值为30MPa", texts(rows(d, R.id.mAnswerList)[0]).single()) // not prefixed twice
    }
}
