/*
 * Contract between the certificate screen and its presenter. The view gets save success and
 * uploaded image paths back, and the presenter receives bodies to save and local files to upload.
 */
package com.dravadex.qualifications.ui.input.certificate

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.CertificateInputBody

interface CertificateInputContract {
    interface View : BaseView<Presenter>{
        fun success()
        fun setImg(url: String)
    }
    interface Presenter : BasePresenter {
        fun addCertificate(data: CertificateInputBody)
        fun uploadImg(imagePath: String)
    }
}
