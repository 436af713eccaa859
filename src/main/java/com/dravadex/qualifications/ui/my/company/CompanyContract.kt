/*
 * Defines the view–presenter pair for the published-company list. The presenter fetches or deletes
 * entries and reports back through loadSuccess and deleteSuccess.
 */
package com.dravadex.qualifications.ui.my.company

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.CompanyData

interface CompanyContract {

    interface View : BaseView<Presenter> {
        fun loadSuccess(data: ArrayList<CompanyData>)

        fun deleteSuccess()
    }

    interface Presenter : BasePresenter {
        fun getData()

        fun delete(ids: String)
    }

}
