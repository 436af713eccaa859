/*
 * Declares the view and presenter callbacks for the paged recruit list: the view asks for refresh
 * or loadMore, and the presenter answers with loadSuccess or loadFail.
 */
package com.dravadex.qualifications.ui.recruit

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.CertificateInputBody
import io.reactivex.ObservableTransformer

interface RecruitContract {
    interface View : BaseView<Presenter> {

        fun loadSuccess(data: ArrayList<CertificateInputBody>, isFirstLoad: Boolean)

        fun loadFail()

    }

    interface Presenter : BasePresenter {

        fun refresh(searchText: String)

        fun loadMore()

        /**
         * Exposes the presenter's request transformer so that other streams can take on the same
         * threading and handling.
         */
        fun <T> getCompose(): ObservableTransformer<T, T>

    }
}
