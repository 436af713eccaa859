/*
 * Shows a finished answer record one question at a time. initData sets the presenter and requests
 * the record by the recordId extra, and the presenter passes the result to loadSuccess, which
 * stores the questions and renders the first one. The previous and next buttons move
 * currentPosition and call changeSubject. changeSubject refills the shared keys list from the
 * question's options, fills the title, counters and answer texts, then calls judgeAnswer to mark
 * each option right or wrong. The adapter holds that same keys list, so each render clears and
 * refills it in place and then notifies the adapter.
 */
package com.dravadex.qualifications.ui.answer.descresult

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

import androidx.recyclerview.widget.LinearLayoutManager

import com.dravadex.qualifications.R
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.AnswerHisData
import com.zq.common.entity.TitleManagements
import com.zq.common.entity.Titleoption

import kotlinx.android.synthetic.main.activity_desc_result.*

class DescResultActivity : BaseViewImplActivity<DescResultContract.Presenter>(), DescResultContract.View {

    // Index into questions of the question on screen; both buttons and changeSubject read it, and
    // loadSuccess resets it to 0.
    var currentPosition = 0
    var answerData: AnswerHisData? = null         //试卷
    private val questions = ArrayList<TitleManagements>()        //题目
    private val keys = ArrayList<Titleoption>()        //选项
    // Set in initData over the keys list; changeSubject and judgeAnswer notify it, so it must be
    // initialised before any render.
    private lateinit var adapter: AnswerResultAdapter
    // Holds the current question's correctAnswer; judgeAnswer reads this field rather than the
    // question, so changeSubject must set it first.
    private var correctAnswer = "正确答案"

    override fun getLayoutId(): Int {
        return R.layout.activity_desc_result
    }

    override fun initData() {
        super.initData()
        setPresenter(DescResultPresenter(this))
        // A missing recordId extra becomes 0 and is still requested.
        mPresenter?.getData(intent.getIntExtra("recordId", 0))
        mAnswerList.layoutManager = LinearLayoutManager(this)
        // The adapter keeps this same list instance, so keys is only cleared and refilled, never
        // replaced.
        adapter = AnswerResultAdapter(keys)
        mAnswerList.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        mAnswerNext.setOnClickListener {
            // Already at the last question: nothing to do
            if (currentPosition >= questions.size - 1) {
                return@setOnClickListener
            }
            currentPosition += 1
            changeSubject(currentPosition)
        }
        mAnswerLast.setOnClickListener {
            // At the first question the click only pins currentPosition at 0 and renders nothing.
            if (currentPosition <= 0) {
                currentPosition = 0
                return@setOnClickListener
            }
            currentPosition -= 1
            changeSubject(currentPosition)
        }
    }

    override fun loadSuccess(data: AnswerHisData) {
        answerData = data
        // Rendering restarts at the first question of the loaded record.
        currentPosition = 0
        mTitle.text = data.testPaperTitle
        // This appends to questions, so a second load would add its questions after the first set.
        questions.addAll(data.titleManagement)
        changeSubject(currentPosition)
    }

    @SuppressLint("SetTextI18n")
    private fun changeSubject(position: Int) {

        keys.clear()
        // With an empty list or an out-of-range position, keys is already cleared but the adapter
        // is not notified and the rest of the screen keeps its old content.
        if (questions.isNotEmpty() && questions.size > position && position >= 0) {
            val question = questions[position]
            correctAnswer = question.correctAnswer
            //判断是哪一种题型
            val drawable =
                when (question.titleType) {
                    "1" -> resources.getDrawable(R.drawable.ic_judge, null)
                    "2" -> resources.getDrawable(R.drawable.ic_single_choice, null)
                    else -> resources.getDrawable(R.drawable.ic_multiple_choice, null)
                }
            // The leading space is the character that the ImageSpan below replaces with the
            // question-type icon.
            val builder = SpannableStringBuilder(" ${question.titleName}")
            // The icon is one text line tall and as wide as titleWidth gives.
            drawable.setBounds(0, 0, titleWidth(), mAnswerTitle.lineHeight)
            builder.setSpan(ImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            mAnswerTitle.text = builder
            if (keys.isNotEmpty()) {
                keys.clear()
            }
            if (question.titleType == "1") {
                // True/false questions with no options get two generated ones from getJudge, which
                // appends them to the question's own list, so a later visit finds them already
                // there and takes the else branch.
                if (question.titleoptions.size == 0) {
                    keys.addAll(mPresenter!!.getJudge(question.titleoptions))
                } else {
                    keys.addAll(question.titleoptions)
                }
            } else if (question.titleType == "2") {
                // getJudgeSeleect adds the name prefix to each option value only once, so moving
                // back and forth does not stack prefixes.
                keys.addAll(mPresenter!!.getJudgeSeleect(question.titleoptions))
            } else {
                keys.addAll(mPresenter!!.getJudgeSeleect(question.titleoptions))
            }
            // Shows progress, e.g. position 2 of 10 questions gives "3/10".
            mAnswerSure.text = "${position + 1}/${questions.size}"
            mAnswerNum.text = "第${currentPosition + 1}题"

            when (question.titleType) {
                "1" -> {
                    // For true/false, an answer code "1" shows as 对 and any other value as 错; the
                    // colour compares the raw codes.
                    myAnswer.text = if (question.answer == "1") "对" else "错"
                    rightKey.text = if (question.correctAnswer == "1") "对" else "错"
                    if (question.correctAnswer == question.answer) {
                        myAnswer.setTextColor(Color.parseColor("#9AD144"))
                    } else {
                        myAnswer.setTextColor(Color.parseColor("#F65D5D"))
                    }
                }
                "2" -> {

                    myAnswer.text = question.answer
                    rightKey.text = question.correctAnswer
                    // Compares with the correctAnswer field, which was set above from this same
                    // question.
                    if (correctAnswer == question.answer) {
                        myAnswer.setTextColor(Color.parseColor("#9AD144"))
                    } else {
                        myAnswer.setTextColor(Color.parseColor("#F65D5D"))
                    }
                }
                "3" -> {

                    // For multiple choice these plain texts are replaced in judgeAnswer, which
                    // also colours each chosen option.
                    myAnswer.text = question.answer
                    rightKey.text = question.correctAnswer
                }
            }
            judgeAnswer(question.titleType)
            adapter.notifyDataSetChanged()
        }
    }

    //判断题目的答案对错
    private fun judgeAnswer(titleType: String) {
        for (i in 0 until keys.size) {
            if (titleType == "1") {
                if (correctAnswer == "1") {
                    // For true/false the first option is correct when correctAnswer is "1",
                    // otherwise the second; answererr 1 marks correct and 2 wrong. E.g.
                    // correctAnswer "0" gives keys[0] 2 and keys[1] 1.
                    if (i == 0) {
                        keys[i].answererr = 1
                    } else {
                        keys[i].answererr = 2
                    }
                } else {
                    if (i == 0) {
                        keys[i].answererr = 2
                    } else {
                        keys[i].answererr = 1
                    }

                }
            } else if (titleType == "2") {
                // Single choice matches by exact equality of the optionName.
                if (correctAnswer == keys[i].optionName) {
                    keys[i].answererr = 1
                } else {
                    keys[i].answererr = 2
                }
            } else {
                // For multiple choice the work below covers every option itself, so it runs once
                // per outer index and each pass gives the same result.
                val question = questions[currentPosition]
                for (option in keys) {
                    // A containment test: with correctAnswer "AC", options A and C are marked
                    // correct and B wrong.
                    if (correctAnswer.contains(option.optionName)) {
                        option.answererr = 1
                    } else {
                        option.answererr = 2
                    }
                    // moreSelect flags the options the user picked, using the same containment
                    // test on the answer.
                    if (question.answer.contains(option.optionName)) {
                        option.moreSelect = true
                    } else {
                        option.moreSelect = false
                    }
                }
                // Builds the user's picks as a comma-separated string, each pick coloured by
                // whether correctAnswer contains it.
                val spaStr = SpannableStringBuilder()
                for (option in keys) {
                    if (option.moreSelect) {
                        if (spaStr.isEmpty()) {
                            if (correctAnswer.contains(option.optionName)) {
                                spaStr.append(option.optionName)
                                // The first pick has no comma before it, so its span covers
                                // characters 0 to 1.
                                spaStr.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#9AD144")),
                                    0,
                                    1,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            } else {
                                spaStr.append(option.optionName)
                                spaStr.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#F65D5D")),
                                    0,
                                    1,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            }
                        } else {
                            if (correctAnswer.contains(option.optionName)) {
                                spaStr.append(",${option.optionName}")
                                // The span covers the last two characters, the comma and the
                                // option name; after "A,C" it spans ",C".
                                spaStr.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#9AD144")),
                                    spaStr.length - 2,
                                    spaStr.length,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            } else {
                                spaStr.append(",${option.optionName}")
                                spaStr.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#F65D5D")),
                                    spaStr.length - 2,
                                    spaStr.length,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            }

                        }
                    }
                }
                // Sets the same answererr values as the first loop over keys.
                for (option in keys) {
                    if (correctAnswer.contains(option.optionName)) {
                        option.answererr = 1
                    } else {
                        option.answererr = 2
                    }
                }
                // Replaces the texts that changeSubject set for this question.
                rightKey.text = correctAnswer
                myAnswer.text = spaStr
            }
        }
        // changeSubject notifies the adapter again right after this returns.
        adapter.notifyDataSetChanged()
    }

    private fun titleWidth(): Int {
        // Integer math keeps the icon width at 57/27 of the line height; a line height of 54 gives
        // 114.
        return mAnswerTitle.lineHeight * 57 / 27
    }

}
