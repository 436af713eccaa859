/*
 * Declares the calls between the company detail screen and its presenter: the view receives the
 * loaded record and the collect results, and the presenter loads the record and toggles the
 * favourite.
 */
package com.dravadex.qualifications.fragment.company.companydesc

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.CompanyData

interface CompanyDescContract {

    interface View : BaseView<Presenter> {
        fun loadSuccess(data: CompanyData?)

        fun collectSuccess()

        fun closeCollectSuccess()
    }

    interface Presenter : BasePresenter {
        fun getData(id: Int)

        fun addCollect(id: Int?, infoCode: String,objName:String)

        fun closeCollect(fid: Int?)
    }
}
