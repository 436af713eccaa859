/*
 * Links the qualification-purchase screen to its presenter: the view hands over a
 * BuyQualificationBody through buy and is told of success.
 */
package com.dravadex.qualifications.ui.input.qualifications.buy

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.BuyQualificationBody

interface BuyQualificationContract {

    interface Presenter : BasePresenter {

        fun buy(body: BuyQualificationBody)

    }

    interface View : BaseView<Presenter> {

        fun success()

    }

}
