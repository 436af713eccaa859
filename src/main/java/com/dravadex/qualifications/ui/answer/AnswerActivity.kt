/*
 * Runs a timed quiz. initData asks the presenter for the paper, and loadSuccess fills questions.
 * changeSubject then shows one question at a time, copying its options into keys, the list the
 * adapter draws. Taps come back through onItem, which answers true/false and single-choice
 * questions at once and toggles multi-select options, or through the confirm button for
 * multi-select. Each answer appends one RecorddetailData, marks keys with answererr and shows
 * mAnswerLayout via answerSucc, whose visibility then gates further taps and the next button. next
 * advances and, past the last question, builds a SubAnswerBody for subbmitAnswer, while a
 * background thread counts seconds for a main-thread handler to draw.
 */
package com.dravadex.qualifications.ui.answer

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.AnswerAdapter
import com.dravadex.qualifications.ui.answer.result.TestResultActivity
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.AnswerData
import com.zq.common.entity.AnswerResulyData
import com.zq.common.entity.RecorddetailData
import com.zq.common.entity.SubAnswerBody
import com.zq.common.entity.Titlemanagement
import com.zq.common.entity.Titleoption
import kotlinx.android.synthetic.main.activity_answer.*
import java.text.SimpleDateFormat
import java.util.Date

class AnswerActivity : BaseViewImplActivity<AnswerContract.Presenter>(), AnswerContract.View, AnswerAdapter.OnItemCLickListener {

    /**
     * Set by loadSuccess. next reads its paper id and title with !!, so submitting needs a loaded
     * paper, and submitSucc forwards its total.
     */
    var answerData: AnswerData? = null

    /**
     * Questions of the loaded paper in display order. currentPosition indexes into it and stays
     * past its end once the paper is handed in.
     */
    private val questions = ArrayList<Titlemanagement>()

    private var currentPosition = 0

    /**
     * Options of the current question. The adapter holds this same list, so it is refilled in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    private val keys = ArrayList<Titleoption>()

    private lateinit var adapter: AnswerAdapter

    private var testPaperId = 0

    /**
     * Replaced by the current question's correctAnswer in changeSubject. Multi-select checks use
     * contains on it, so with "A,C" options A and C count as correct and B does not.
     */
    private var correctAnswer: String = "正确答案"

    /**
     * Comma-joined names of the ticked options, built on confirm and cleared by next before the
     * following question.
     */
    private var moreSelectResult: String = ""

    /**
     * Written by the timer thread and read by the handler; only the minutes go into the submitted
     * body.
     */
    var currMinute: Int = 0  //当前分钟

    var currSecond: Int = 0  //当前秒数

    var totalSeconds: Int = 0

    private var isRunnTime: Boolean = true

    /**
     * One entry per answered question, in answer order; the visible answer panel stops a second
     * entry for the same question.
     */
    private var recorddetail = ArrayList<RecorddetailData>()

    /**
     * Start time, stamped in initData and sent with the answers.
     */
    private var answerTime = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_answer
    }

    override fun initObject() {
        setPresenter(AnswerPresenter(this))
        // A missing extra falls back to 0, which is then requested as is.
        testPaperId = intent.getIntExtra("testPaperId", 0)
        mAnswerList.layoutManager = LinearLayoutManager(this)
        adapter = AnswerAdapter(keys)
        mAnswerList.adapter = adapter

    }

    override fun initData() {
        // The clock starts here, before the paper arrives, so loading time counts toward
        // currMinute.
        answerTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        mPresenter!!.getData(testPaperId)
        startTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the counter loop in startTime exit at its next check.
        isRunnTime = false
    }

    /**
     * Background counter; each pass bumps the seconds, rolls 60 seconds into a minute and asks the
     * handler to redraw. It keeps going while isRunnTime is true, until the screen is destroyed.
     */
    private fun startTime() {
        object : Thread() {
            override fun run() {
                while (isRunnTime) {
                    //判断秒钟是否到60，如果达到60，进行清零，分钟自增
                    if (currSecond == 60) {
                        currMinute += 1
                        currSecond = 0
                    }
                    //发送消息给handler去改变textview中的时间
                    handler.sendEmptyMessage(1)
                    // The handler reads the counter during this sleep, before it is bumped again.
                    SystemClock.sleep(1000)
                    //秒自增
                    currSecond += 1
                    totalSeconds += 1
                }

            }
        }.start()
    }

    var minuteStr = ""
    var secondStr = ""
    /**
     * Built on the main thread, so it can set the TextView. It formats minutes, two quotes, then
     * seconds: 3 min 7 s gives 03''07, and 12 min 45 s gives 12''45.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            minuteStr = ""
            secondStr = ""
            if (currMinute < 10) {
                minuteStr += "0" + currMinute + "''"
            } else {
                minuteStr = currMinute.toString() + "''"
            }
            if (currSecond < 10) {
                secondStr += "0" + currSecond
            } else {
                secondStr = currSecond.toString()
            }
            mAnswerTime.text = (minuteStr + secondStr)
        }
    }

    override fun initListener() {
        adapter.onItemCLickListener = this
        // The next button only works after the current question is answered.
        mAnswerNext.setOnClickListener {
            if (mAnswerLayout.visibility == View.VISIBLE) {
                next()
            }
        }
        mAnswerSure.setOnClickListener {
            // Once the panel is visible the multi-select answer has been confirmed, so further
            // taps do nothing. On a true/false or single-choice question it is only a counter.
            if (mAnswerLayout.visibility == View.VISIBLE || questions.getOrNull(currentPosition)?.titleType in listOf(null, "1", "2")) {

            } else {
                // Builds the answer text with each ticked option green if correctAnswer contains
                // it and red if not. The first span covers character 0; later spans cover the last
                // two characters, the comma plus the name when names are one character long.
                var allSelect = SpannableStringBuilder()
                keys.forEach {
                    if (it.moreSelect) {
                        if (allSelect.isEmpty()) {
                            if (correctAnswer.contains(it.optionName)) {
                                allSelect.append(it.optionName)
                                allSelect.setSpan(ForegroundColorSpan(Color.parseColor("#9AD144")), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                            } else {
                                allSelect.append(it.optionName)
                                allSelect.setSpan(ForegroundColorSpan(Color.parseColor("#F65D5D")), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                            }
                            moreSelectResult = it.optionName
                        } else {
                            if (correctAnswer.contains(it.optionName)) {
                                allSelect.append("," + it.optionName)
                                allSelect.setSpan(ForegroundColorSpan(Color.parseColor("#9AD144")), allSelect.length - 2, allSelect.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                            } else {
                                allSelect.append("," + it.optionName)
                                allSelect.setSpan(ForegroundColorSpan(Color.parseColor("#F65D5D")), allSelect.length - 2, allSelect.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                            }
                            moreSelectResult += "," + it.optionName
                        }
                    }
                }
                // Recorded with moreSelectResult, so with A and C ticked the entry holds "A,C";
                // with nothing ticked it holds an empty string.
                recorddetail.add(RecorddetailData(moreSelectResult, questions[currentPosition].titleId))
                // After the record is taken, every option is re-marked 1 or 2 by correctAnswer,
                // overwriting the 0/1 selection marks that onItem set.
                keys.forEach {
                    if (correctAnswer.contains(it.optionName)) {
                        it.answererr = 1
                    } else {
                        it.answererr = 2
                    }
                }
                rightKey.text = correctAnswer
                myAnswer.text = allSelect
                adapter.notifyDataSetChanged()
                // The confirm label becomes the position counter, which true/false and
                // single-choice questions show from the start.
                mAnswerSure.text = (currentPosition + 1).toString() + "/" + questions.size
                answerSucc()
            }
        }
    }

    // 切换题目
    private fun changeSubject(position: Int) {
        // Cleared before the checks, so an empty list or an out-of-range position leaves no
        // options shown.
        keys.clear()
        if (questions.isEmpty()) return

        if (position < 0 || questions.size <= position) return

        questions[position].apply {
            // Copied to the activity field, since inside apply the bare name is the question's own
            // property.
            this@AnswerActivity.correctAnswer = this.correctAnswer

            // 处理问题
            var typeDrawable = when (titleType) {
                "3" -> {
                    resources.getDrawable(R.drawable.ic_multiple_choice, null)
                }
                "2" -> {
                    resources.getDrawable(R.drawable.ic_single_choice, null)
                }
                "1" -> {
                    resources.getDrawable(R.drawable.ic_judge, null)
                }
                else -> {
                    resources.getDrawable(R.drawable.ic_multiple_choice, null)
                }
            }

            // The leading space is the character that the ImageSpan replaces with the type icon.
            var content = SpannableStringBuilder(" " + this.titleName)
            typeDrawable.setBounds(0, 0, titleWidth(), mAnswerTitle.lineHeight)
            content.setSpan(ImageSpan(typeDrawable), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            mAnswerTitle.text = content

            if (keys.isNotEmpty())
                keys.clear()

            // True/false options come from getJudge, and all other types from getJudgeSeleect.
            if (this.titleType == "1") {
                mAnswerSure.text = (position + 1).toString() + "/" + this@AnswerActivity.questions.size
                keys.addAll(mPresenter!!.getJudge(this.titleoptions))
                mAnswerSure.text = (position + 1).toString() + "/" + this@AnswerActivity.questions.size
            } else if (this.titleType == "2") {
                mAnswerSure.text = (position + 1).toString() + "/" + this@AnswerActivity.questions.size
                keys.addAll(mPresenter!!.getJudgeSeleect(this.titleoptions))
            } else {
                mAnswerSure.text = "确定答案"
                keys.addAll(mPresenter!!.getJudgeSeleect(this.titleoptions))
            }
            // Uses currentPosition, which equals position because every caller passes it.
            mAnswerNum.text = "第" + (currentPosition + 1) + "题";
            adapter.notifyDataSetChanged()
            // The last question turns the next button into the hand-in button.
            if (currentPosition + 1 == this@AnswerActivity.questions.size) {
                mAnswerNext.text = "交卷"
            }else {
                mAnswerNext.text = "下一题"
            }

        }
    }

    override fun onItem(postion: Int) {
        when (questions.getOrNull(currentPosition)?.titleType) {
            "1" -> {
                if (mAnswerLayout.visibility == View.VISIBLE) {
                    return
                }
                // Index 0 is recorded as "1" and any other index as "0". Since correctAnswer "1"
                // means index 0 is right, tapping index 0 against "1" shows green.
                recorddetail.add(
                    RecorddetailData(
                        if (postion == 0) "1" else "0",
                        questions[currentPosition].titleId
                    )
                )
                rightKey.text = if (correctAnswer == "1") "对" else "错"
                myAnswer.text = keys[postion].optionValue
                if (correctAnswer == "1")
                    if (postion == 0) myAnswer.setTextColor(Color.parseColor("#9AD144")) else myAnswer.setTextColor(
                        Color.parseColor("#F65D5D")
                    )
                else
                    if (postion == 0) myAnswer.setTextColor(Color.parseColor("#F65D5D")) else myAnswer.setTextColor(
                        Color.parseColor("#9AD144")
                    )
                judgeAnswer("1")
                answerSucc()
            }
            "2" -> {
                if (mAnswerLayout.visibility == View.VISIBLE) {
                    return
                }
                // For single choice the tapped option is right only when its name equals
                // correctAnswer exactly.
                rightKey.text = correctAnswer
                myAnswer.text = keys[postion].optionName
                recorddetail.add(
                    RecorddetailData(
                        keys[postion].optionName,
                        questions[currentPosition].titleId
                    )
                )
                if (correctAnswer == keys[postion].optionName) myAnswer.setTextColor(Color.parseColor("#9AD144")) else myAnswer.setTextColor(
                    Color.parseColor("#F65D5D")
                )
                judgeAnswer("2")
                answerSucc()
            }
            "3" -> {
                // Once the multi-select answer is confirmed, no option can be toggled.
                if (mAnswerLayout.visibility == View.VISIBLE || moreSelectResult.contains(keys[postion].optionName)) {
                    return
                }
                // Toggles the option: selecting sets moreSelect and answererr 1, and deselecting
                // sets false and 0. Nothing is recorded until the confirm button is tapped.
                if (keys[postion].moreSelect) {
                    keys[postion].moreSelect = false
                    keys[postion].answererr = 0
                } else {
                    keys[postion].moreSelect = true
                    keys[postion].answererr = 1
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Marks every option 1 or 2 for the adapter. For true/false, index 0 gets 1 when correctAnswer
     * is "1" and the other options get 1 otherwise. For single choice, the option whose name
     * equals correctAnswer gets 1. Other types are left unchanged.
     */
    private fun judgeAnswer(titleType: String) {
        keys.indices.forEach { index ->
            if (titleType == "1")
                if (correctAnswer == "1") {
                    if (index == 0)
                        keys[index].answererr = 1
                    else
                        keys[index].answererr = 2
                } else {
                    if (index == 0)
                        keys[index].answererr = 2
                    else
                        keys[index].answererr = 1
                }
            else if (titleType == "2") {
                if (correctAnswer == keys[index].optionName) {
                    keys[index].answererr = 1
                } else {
                    keys[index].answererr = 2
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Showing mAnswerLayout marks the question answered for onItem, the confirm button and the
     * next button.
     */
    override fun answerSucc() {
        mAnswerLayout.visibility = View.VISIBLE
    }

    fun next() {
        // Past the last question the index stays beyond the end, so a tap after a failed submit
        // lands here again and resends the same body.
        currentPosition++
        if (currentPosition >= questions.size) {
            // examId is sent as a string, or "0" when absent. examPaperTitle must be present or !!
            // throws. Only whole minutes of elapsed time are sent.
            var request = SubAnswerBody(
                intent.getIntExtra("examId", 0).toString(),
                intent.getStringExtra("examPaperTitle")!!,
                answerData!!.testPaperId.toString(),
                answerData!!.testPaperTitle,
                currMinute,
                answerTime, recorddetail
            )
            // Hidden while the answers are sent, so a second tap sends nothing; a failure shows it again.
            mAnswerLayout.visibility = View.GONE
            mPresenter!!.subbmitAnswer(request)
        } else {
            // Reset so the next multi-select question starts with no ticked names.
            moreSelectResult = ""
            mAnswerLayout.visibility = View.GONE
            changeSubject(currentPosition)
        }
    }

    override fun submitSucc(data: AnswerResulyData?) {
        startActivity(Intent(this, TestResultActivity::class.java).apply {
            // The result travels as Gson JSON in the extras, and finish removes the quiz screen
            // from the back stack.
            putExtra("jsonData", Gson().toJson(data))
            putExtra("total", answerData?.total)
        })
        finish()
    }

    private fun titleWidth(): Int {
        // Icon width is the line height scaled by 57/27 with integer division: a line height of 54
        // gives 54*57/27 = 114.
        return mAnswerTitle.lineHeight * 57 / 27
    }

    override fun loadSuccess(data: AnswerData) {
        // Replaces any earlier list and restarts at the first question.
        if (questions.isNotEmpty()) questions.clear()
        answerData = data
        this.setTitleText(data.testPaperTitle)
        currentPosition = 0
        questions.addAll(data.titlemanagement)
        changeSubject(currentPosition)
    }

}
