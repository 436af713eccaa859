/*
 * Links the two sides: the view calls `buyCompany` with the filled form, and the presenter calls
 * `success` back after submitting.
 */
package com.dravadex.qualifications.ui.input.company.buy

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.BuyCompanyBody

/**
 * 公司收购
 * @FileName:
 * com.dravadex.qualifications.ui.input.company.buy.BuyCompanyContract.kt
 */
interface BuyCompanyContract {

    interface View : BaseView<Presenter> {

        fun success()

    }

    interface Presenter : BasePresenter {

        fun buyCompany(data: BuyCompanyBody)

    }

}
