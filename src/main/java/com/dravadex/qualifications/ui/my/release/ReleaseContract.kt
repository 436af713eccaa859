/*
 * View and presenter pair for the published-qualifications screen: the presenter fetches or
 * deletes, then answers through loadSuccess or deleteSuccess.
 */
package com.dravadex.qualifications.ui.my.release

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.QualificationData

interface ReleaseContract {

    interface View : BaseView<Presenter> {

        fun loadSuccess(data: ArrayList<QualificationData>)

        fun deleteSuccess()
    }

    interface Presenter : BasePresenter {

        fun getData()

        fun delete(ids: String)
    }
}
