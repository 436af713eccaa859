/*
 * Pairs the certificate-list screen with its presenter: the view requests loading or deletion by
 * integer id, and the presenter answers through loadSuccess and deleteSuccess.
 */
package com.dravadex.qualifications.ui.my.certificate

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.CertificateInputBody

interface CertificateContract {
    interface Presenter : BasePresenter {
        fun getData()

        fun delete(ids: Int)
    }

    interface View :
        BaseView<Presenter> {
        fun deleteSuccess()

        fun loadSuccess(data: ArrayList<CertificateInputBody>)
    }
}
