/*
 * Contract for the qualification detail screen: the presenter loads a record by a nullable id and
 * adds or removes a collection, and the view gets the record and the outcome of each change.
 */
package com.dravadex.qualifications.ui.detail.qualification

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.QualificationData

interface QualificationDetailContract {
    interface View : BaseView<Presenter> {
        fun setData(data: QualificationData)
        fun collectionSuccess(id:String)
        fun deleteSuccess()
    }

     interface Presenter : BasePresenter {
        fun getData(id:Int?)
        fun addCollect(id:Int?,infoCode:String,objName:String)
        fun closeCollect(fid:Int?)
    }
}
