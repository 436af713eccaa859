/*
 * Contract pairing the company detail screen with its presenter: the view receives a certificate
 * record and the collect or delete results, and the presenter exposes loading, collecting and
 * deleting by collection id.
 */
package com.dravadex.qualifications.ui.detail.company

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.CertificateInputBody

interface CompanyDetailContract{
    interface View : BaseView<Presenter> {
        fun setData(data: CertificateInputBody)
        fun collectionSuccess(id:String)
        fun deleteSuccess()
    }
    interface Presenter : BasePresenter {
        fun getData()
        fun collection()
        fun delete(fid:Int)
    }
}
