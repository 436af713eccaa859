/*
 * Defines the paged want protocol. refresh and loadMore request pages, and removeWant deletes one
 * entry. The view answers with loadSuccess, flagged by isFirstLoad, or with loadFail or
 * removeSucc.
 */
package com.dravadex.qualifications.ui.want

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.WantData

interface WantContract {
    interface View : BaseView<Presenter> {

        fun loadSuccess(data: ArrayList<WantData>, isFirstLoad: Boolean)

        /**
         * Called when a list load fails so the pull indicator stops.
         */
        fun loadFail()

        fun removeSucc(position: Int)

    }

    interface Presenter : BasePresenter {

        fun refresh()

        fun loadMore()

        /**
         * The position is not used by the request. It is passed back unchanged to removeSucc.
         */
        fun removeWant(ids: String, position: Int)

    }
}
