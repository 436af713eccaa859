/*
 * Defines how the qualification list screen and its presenter talk: the view gets pages of
 * QualificationData or a failure signal, and the presenter takes nullable filters plus refresh,
 * paging and clear calls.
 */
package com.dravadex.qualifications.fragment.qualification

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.QualificationData

import io.reactivex.ObservableTransformer

import java.util.ArrayList

interface QualificationContract {

    interface View : BaseView<Presenter> {
        /**
         * When isFirstLoad is true, the fragment replaces its whole list instead of appending to
         * it.
         */
        fun loadSuccess(data: ArrayList<QualificationData>, isFirstLoad: Boolean)
        fun loadFail()
    }

    interface Presenter : BasePresenter {
        fun <T> getCompose(): ObservableTransformer<T, T>
        fun loadMore()
        fun refresh()
        fun setName(qualificationName: String?)
        fun setCategory(qualificationCategory: Int?)
        fun setPrice(reasonablePrice: Int?)
        fun setAdLink(adLink: Int?)
        fun setAreaId(areaId: Int?)
        fun clear()
    }

}
