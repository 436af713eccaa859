/*
 * Declares the presenter requests for user info and three counts, and the view callbacks that take
 * a UserInfo or a count as a String.
 */
package com.dravadex.qualifications.fragment.my

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.UserInfo

interface MyContract {
    interface Presenter : BasePresenter {
        fun getInfo()
        fun getCollection()
        fun getMyQualification()
        fun getMyCompany()
    }

    interface View : BaseView<Presenter> {
        fun success(userInfo: UserInfo)
        fun setCollection(num: String)
        fun setQualification(num: String)
        fun setCompany(num: String)
    }
}
