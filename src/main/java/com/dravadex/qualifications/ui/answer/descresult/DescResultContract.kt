/*
 * Pairs the answer-record result screen with its presenter: the presenter fetches the record and
 * hands it to loadSuccess, and the view asks it for option lists for each question type.
 */
package com.dravadex.qualifications.ui.answer.descresult

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.AnswerHisData
import com.zq.common.entity.Titleoption

interface DescResultContract {
    interface View : BaseView<Presenter> {
        fun loadSuccess(data: AnswerHisData)
    }

    interface Presenter : BasePresenter {
        fun getData(recordId: Int)
        fun getJudge(titleoption: ArrayList<Titleoption>): ArrayList<Titleoption>
        fun getJudgeSeleect(titleoption: ArrayList<Titleoption>): ArrayList<Titleoption>
    }
}
