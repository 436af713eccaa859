/*
 * Links the exam history screen and its presenter: the presenter fetches pages, and the view
 * receives each page, possibly null.
 */
package com.dravadex.qualifications.ui.answer.his

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.TestHisRecord

interface TestHisContract {

    interface View : BaseView<Presenter> {
        fun loadSuccess(records: ArrayList<TestHisRecord>?)
    }

    interface Presenter : BasePresenter {
        fun refresh()
        fun loadMore()

        fun getData()
    }
}
