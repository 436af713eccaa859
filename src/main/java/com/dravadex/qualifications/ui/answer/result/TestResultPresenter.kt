/*
 * Presenter for the test-result view, holding it through BasePresenterImpl and answering getData
 * by record id.
 */
package com.dravadex.qualifications.ui.answer.result

import com.zq.common.architecture.BasePresenterImpl

class TestResultPresenter(view: TestResultContract.View): BasePresenterImpl<TestResultContract.View>(view), TestResultContract.Presenter {
    override fun getData(recordId: Int) {

    }

}
