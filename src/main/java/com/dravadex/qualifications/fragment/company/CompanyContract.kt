/*
 * Declares what the company list screen and its presenter call on each other. The screen drives
 * paging through refresh, loadMore and clear, and sets each filter through a getter/setter pair,
 * passing null to drop a filter. The presenter answers with loadSuccess or loadFail. getCompose
 * supplies a transformer that the screen passes to PopManager.
 */
package com.dravadex.qualifications.fragment.company

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.CompanyData
import io.reactivex.ObservableTransformer

interface CompanyContract {
    interface Presenter : BasePresenter {
        fun refresh()
        fun loadMore()
        fun clear()
        fun getIndustryCategory(): Int?
        fun setIndustryCategory(industryCategory: Int?)
        fun getReasonablePrice(): Int?
        fun setReasonablePrice(reasonablePrice: Int?)
        fun getAreaId(): Int?
        fun setAreaId(areaId: Int?)
        fun getCompanyName(): String?
        fun setCompanyName(companyName: String?)
        fun getId(): Int?
        fun setId(id: Int?)
        fun <T> getCompose(): ObservableTransformer<T, T>
    }

    interface View : BaseView<Presenter> {
        fun loadSuccess(data: ArrayList<CompanyData>, isFirstLoad: Boolean)
        fun loadFail()
    }
}
