/*
 * Defines how the sell-company screen and its presenter talk: the presenter validates and submits
 * a SellCompanyBody or uploads an image, then reports back through success or setImg.
 */
package com.dravadex.qualifications.ui.input.company.sell

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.SellCompanyBody

interface SellCompanyContract {

    interface Presenter : BasePresenter {

        fun sellCompany(data: SellCompanyBody)

        fun uploadImg(imagePath: String)

    }

    interface View : BaseView<Presenter> {

        fun success()

        fun setImg(url: String)

    }

}
