/*
 * Pairs a presenter that submits a filled WantBody with a view that is told when the submission
 * succeeds.
 */
package com.dravadex.qualifications.ui.want.add

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.WantBody

interface WantAddContract {

    interface Presenter : BasePresenter {

        fun addBuyingInfo(body: WantBody)

    }

    interface View : BaseView<Presenter> {
        fun addSuccess()
    }

}
