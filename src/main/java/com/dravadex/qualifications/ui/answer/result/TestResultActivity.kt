/*
 * Shows the score summary of a finished test paper and opens the detailed result screen from it.
 * initObject attaches the presenter first. initData then decodes the AnswerResulyData JSON passed
 * in the intent and fills the score gauge and the right/wrong lines for each question type. It
 * keeps the parsed object so the click listener can pass its recordId on to DescResultActivity.
 */
package com.dravadex.qualifications.ui.answer.result

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.answer.descresult.DescResultActivity
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.AnswerResulyData
import com.zq.common.entity.TestResult
import kotlinx.android.synthetic.main.activity_test_result.*

class TestResultActivity : BaseViewImplActivity<TestResultContract.Presenter>(),TestResultContract.View {
    override fun setData(data: TestResult) {

    }

    // Stays null until initData parses the intent; the click listener reads it afterwards and does
    // nothing while it is null.
    var answerResulyData : AnswerResulyData ? = null

    override fun initObject() {
        setPresenter(TestResultPresenter(this))

        setTitleText("考试结果")

    }

    override fun initData() {
        val jsonString = intent.getStringExtra("jsonData")
        answerResulyData = Gson().fromJson<AnswerResulyData>(jsonString, AnswerResulyData::class.java)
        // A missing title or score in the JSON makes these !! calls throw, so initData stops here.
        mMark.name = answerResulyData?.testPaperTitle!!
        // Without a "total" extra the gauge maximum is 1; with total 100 and score 80 the gauge
        // shows 80 of 100.
        val total = intent.getIntExtra("total", 1)
        mMark.totalProgress = total
        mMark.mProgress = answerResulyData?.score!!

        // A null counter prints as the text "null" through the string template rather than
        // failing.
        mJudgeResult.text = "答对：${answerResulyData?.titleTypeAnswerRightWrong?.correct}题" +"  "+
                "答错：" + "${answerResulyData?.titleTypeAnswerRightWrong?.mistakes}题"
        mSingleResult.text = "答对：${answerResulyData?.titleTypeAnswerSingle?.correct}题" +"  "+
        "答错：" + "${answerResulyData?.titleTypeAnswerSingle?.mistakes}题"
        mMultipleResult.text = "答对：${answerResulyData?.titleTypeAnswerMultiple?.correct}题" +"  "+
                "答错：" + "${answerResulyData?.titleTypeAnswerMultiple?.mistakes}题"
    }

    override fun initListener() {

        mViewResults.setOnClickListener(View.OnClickListener {

            answerResulyData?.let {
                startActivity(Intent(this,DescResultActivity::class.java).putExtra("recordId",it.recordId))
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test_result

    }

}
