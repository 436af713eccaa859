/*
 * Links the collection-company list screen to its presenter: the presenter fetches pages of
 * CompanyData and hands each to loadSuccess, flagged as a first load or as a further page.
 */
package com.dravadex.qualifications.fragment.collection.company

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.CompanyData

import java.util.ArrayList

interface CollectionCompanyContract {
    interface View : BaseView<Presenter> {
        fun loadSuccess(data: ArrayList<CompanyData>, isFirstLoad: Boolean)
    }

    interface Presenter : BasePresenter {

        fun clear()

        fun getData(isFirstLoad: Boolean)

        fun refresh()

        fun loadMore()
    }
}
