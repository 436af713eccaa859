/*
 * Pairs the qualification transaction screen with its presenter: getData fetches the entries, and
 * the presenter hands them to the view through loadSuccess.
 */
package com.dravadex.qualifications.ui.transaction.qualifications

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.HomeQualificationData

interface QualificationsTransactionContract {

    interface View : BaseView<Presenter> {

        fun loadSuccess(data: ArrayList<HomeQualificationData>)

    }

    interface Presenter : BasePresenter {

        fun getData()


    }

}
