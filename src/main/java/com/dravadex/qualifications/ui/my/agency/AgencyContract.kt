/*
 * Pairs the processing-list screen with its presenter: the view requests loading or deletion, and
 * the presenter answers through loadSuccess and deleteSuccess.
 */
package com.dravadex.qualifications.ui.my.agency

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.ProcessingBody

interface AgencyContract {
    interface Presenter : BasePresenter {
        fun getData()

        fun delete(ids: String)
    }

    interface View :
        BaseView<Presenter> {
        fun deleteSuccess()

        fun loadSuccess(data: ArrayList<ProcessingBody>)
    }
}
