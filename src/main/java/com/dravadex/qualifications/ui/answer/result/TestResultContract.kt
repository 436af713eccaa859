/*
 * Pairs the test-result view, which receives a TestResult through setData, with a presenter that
 * loads data by record id.
 */
package com.dravadex.qualifications.ui.answer.result

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.TestResult

interface TestResultContract {

    interface View: BaseView<Presenter> {

        fun setData(data: TestResult)

    }

    interface Presenter: BasePresenter {

        fun getData(recordId: Int)

    }

}
