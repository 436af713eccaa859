/*
 * Pairs the sell form's view and presenter: the view calls sell and uploadImg, and setImg and
 * success are the view's callbacks for an uploaded image URL and a finished submission.
 */
package com.dravadex.qualifications.ui.input.qualifications.sell

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.SellQualificationBody

interface SellQualificationContract {
    interface Presenter : BasePresenter {
        fun sell(body: SellQualificationBody)
        fun uploadImg(image: String)
    }

    interface View : BaseView<Presenter> {
        fun setImg(url: String)
        fun success()
    }
}
