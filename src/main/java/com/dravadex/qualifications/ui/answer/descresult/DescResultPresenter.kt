package com.dravadex.qualifications.ui.answer.descresult

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.AnswerHisData
import com.zq.common.entity.Titleoption
import com.zq.common.utils.ApiUtils

class DescResultPresenter(view: DescResultContract.View) :
    BasePresenterImpl<DescResultContract.View>(view), DescResultContract.Presenter {

    /**
     * This appends 对 then 错 to the given list and returns that list, so the caller's question
     * keeps them; judgeAnswer reads that index order.
     */
    override fun getJudge(titleoption: ArrayList<Titleoption>): ArrayList<Titleoption> {
        var rightOption = Titleoption("", 0, "", 0, 0, "", "对", 0, 0, "", 0, 0, false)
        var wrongOption = Titleoption("", 0, "", 0, 0, "", "错", 0, 0, "", 0, 0, false)
        titleoption.add(rightOption)
        titleoption.add(wrongOption)
        return titleoption
    }

    override fun getData(recordId: Int) {
        ApiUtils.getApi().answerHis(recordId)
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<AnswerHisData>>(view.mContext) {
                override fun success(t: BaseData<AnswerHisData>) {
                    val data = t.data
                    // A response with null data is dropped, and the view gets no callback.
                    if (data != null) {
                        view.loadSuccess(data)
                    }

                }
            })
    }

    override fun getJudgeSeleect(titleoption: ArrayList<Titleoption>): ArrayList<Titleoption> {
        // Each value gets its option name as a prefix, so name "B" with value "x" becomes "B x".
        // The loop stops at the first value already carrying its prefix, so a list already
        // prefixed is left as is.
        for (option in titleoption) {
            if (option.optionValue.startsWith("${option.optionName} ")) break
            else option.optionValue = "${option.optionName} ${option.optionValue}"
        }
        return titleoption
    }
}
