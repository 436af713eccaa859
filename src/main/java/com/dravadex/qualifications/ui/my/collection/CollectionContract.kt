/*
 * Contract for the collection screen: the view asks the presenter to load or delete entries and
 * gets the results back through callbacks.
 */
package com.dravadex.qualifications.ui.my.collection

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.CertificateInputBody
import io.reactivex.ObservableTransformer
import java.util.ArrayList

interface CollectionContract {
    interface Presenter : BasePresenter {

        fun getData()

        fun delete(ids: Int)

        /**
         * Lets the view apply the presenter's transformer to its own streams.
         */
        fun <T> getCompose(): ObservableTransformer<T, T>
    }

    interface View : BaseView<Presenter> {

        fun loadSuccess(data: ArrayList<CertificateInputBody>)

        fun deleteSuccess()
    }
}
