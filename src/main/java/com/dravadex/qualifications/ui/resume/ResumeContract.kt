/*
 * Declares how the resume screen and its presenter talk: the presenter loads one record and adds
 * or removes a favourite, and the view gets setData, collectionSuccess or deleteSuccess back.
 */
package com.dravadex.qualifications.ui.resume

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.CertificateInputBody

interface ResumeContract {
    interface View : BaseView<Presenter> {
        fun setData(data: CertificateInputBody)

        fun collectionSuccess(id: String)

        fun deleteSuccess()
    }

    interface Presenter : BasePresenter {
        fun getData()

        fun collection(objName: String)

        fun delete(fid: Int)

    }
}
