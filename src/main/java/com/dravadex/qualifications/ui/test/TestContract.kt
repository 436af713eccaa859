/*
 * Sets the paging contract between the test list screen and its presenter: refresh and loadMore
 * are requests, and loadSuccess or loadFail report back.
 */
package com.dravadex.qualifications.ui.test

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.TestRecord

interface TestContract {
    interface Presenter : BasePresenter {
        fun refresh()
        fun loadMore()
    }

    interface View : BaseView<Presenter> {
        /**
         * isFirstLoad tells the view whether to replace the list or append to it.
         */
        fun loadSuccess(data: ArrayList<TestRecord>, isFirstLoad: Boolean)
        fun loadFail()
    }
}
