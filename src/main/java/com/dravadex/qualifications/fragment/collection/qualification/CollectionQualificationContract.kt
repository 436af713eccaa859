/*
 * Defines the view/presenter pair for the favourited qualifications list: the presenter fetches
 * pages, and the view receives each page through loadSuccess.
 */
package com.dravadex.qualifications.fragment.collection.qualification

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.QualificationData

/**
 * 收藏的资质
 */
interface CollectionQualificationContract {

    interface View : BaseView<Presenter> {

        fun loadSuccess(data: ArrayList<QualificationData>, isFirstLoad: Boolean)

    }

    interface Presenter : BasePresenter {

        fun getData(isFirstLoad: Boolean)
        fun loadMore()

        fun refresh()

        fun clear()
    }
}
