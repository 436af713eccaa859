/*
 * Fetches a test paper by id, submits answers and prepares option lists for display. Both network
 * calls use the request transformer, and only submission also adds the loading transformer. A
 * successful submission passes the possibly null result to submitSucc, and either failure path
 * calls answerSucc before deferring to the base handling.
 */
package com.dravadex.qualifications.ui.answer

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.AnswerData
import com.zq.common.entity.AnswerResulyData
import com.zq.common.entity.SubAnswerBody
import com.zq.common.entity.Titleoption
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

import java.util.ArrayList

class AnswerPresenter constructor(view: AnswerContract.View) : BasePresenterImpl<AnswerContract.View>(view), AnswerContract.Presenter {


    override fun getData(testPaperId: Int) {
        ApiUtils.getApi().answer(testPaperId).compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<AnswerData>>(view.mContext) {
                    override fun success(t: BaseData<AnswerData>) {
                        // A response with null data leaves the view untouched.
                        t.data?.let { view.loadSuccess(it) }
                    }
                })
    }

    /**
     * Appends the two fixed judge options to the caller's list and returns that same list, so any
     * existing entries stay ahead of them.
     */
    override fun getJudge(titleoption: ArrayList<Titleoption>): ArrayList<Titleoption> {
        titleoption.add(Titleoption(optionValue = "对"))
        titleoption.add(Titleoption(optionValue = "错"))
        return titleoption
    }

    override fun subbmitAnswer(subAnswerBody: SubAnswerBody) {
        ApiUtils.getApi().subanswer(subAnswerBody.getRequest()).compose(getRequestTransformer()).compose(getLoadingTransformer())
                .subscribe(object : RespSubscriber<BaseData<AnswerResulyData>>(view.mContext) {
                    override fun success(t: BaseData<AnswerResulyData>) {
                        view.submitSucc(t.data)
                    }

                    // A failed submission shows the result panel again, so its button can resend.
                    override fun operationError(t: BaseData<AnswerResulyData>, status: Int, message: String): Boolean {
                        view.answerSucc()
                        return super.operationError(t, status, message)
                    }

                    override fun error(e: Throwable): Boolean {
                        view.answerSucc()
                        return super.error(e)
                    }
                })
    }

    /**
     * Rewrites each option in place so its name comes before its value; for example, name A with
     * value x becomes "A x". Because the list itself is changed, each further call adds the prefix
     * again.
     */
    override fun getJudgeSeleect(titleoption: ArrayList<Titleoption>):ArrayList<Titleoption> {
        titleoption.apply {
            forEach {
                it.optionValue = it.optionName + " " + it.optionValue
            }
        }
        return titleoption
    }
}
