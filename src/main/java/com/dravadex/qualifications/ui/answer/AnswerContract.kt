/*
 * Defines the contract between the answer screen and its presenter. The presenter fetches a test
 * paper, builds option lists and submits answers, and the view receives the loaded paper, a
 * submission result, or the answerSucc call.
 */
package com.dravadex.qualifications.ui.answer

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.AnswerData
import com.zq.common.entity.AnswerResulyData
import com.zq.common.entity.SubAnswerBody
import com.zq.common.entity.Titleoption

import java.util.ArrayList

interface AnswerContract {
    interface Presenter : BasePresenter {
        fun getData(testPaperId: Int)
        fun getJudge(titleoption: ArrayList<Titleoption>): ArrayList<Titleoption>
        fun getJudgeSeleect(titleoption: ArrayList<Titleoption>): ArrayList<Titleoption>
        fun subbmitAnswer(subAnswerBody: SubAnswerBody)
    }

    interface View : BaseView<Presenter> {
        fun loadSuccess(data: AnswerData)
        fun submitSucc(data: AnswerResulyData?)
        fun answerSucc()
    }
}
