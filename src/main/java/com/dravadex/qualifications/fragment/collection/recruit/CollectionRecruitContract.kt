package com.dravadex.qualifications.fragment.collection.recruit

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.CertificateInputBody

/**
 * 收藏的招聘
 */
interface CollectionRecruitContract {

    interface View : BaseView<Presenter> {
        fun loadSuccess(data: ArrayList<CertificateInputBody>, isFirstLoad: Boolean)
        fun deleteSuccess()
    }

    interface Presenter : BasePresenter {

        fun getData(isFirstLoad: Boolean)

        fun loadMore()

        fun refresh()

        fun clear()

        /**
         * Takes one favourite id. The fragment keeps that row's memberId so that deleteSuccess can
         * drop the rows with that memberId.
         */
        fun delete(ids: Int)
    }
}
