/*
 * Defines the contract for the company transaction screen: one getData request from the view and
 * one loadSuccess callback from the presenter.
 */
package com.dravadex.qualifications.ui.transaction.company

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.HomeCompanyData

interface CompanyTransactionContract {
    interface Presenter : BasePresenter {
        fun getData()
    }

    interface View : BaseView<Presenter> {
        fun loadSuccess(data:ArrayList<HomeCompanyData>)
    }
}
