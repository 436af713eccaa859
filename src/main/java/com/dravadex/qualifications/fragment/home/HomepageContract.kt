/*
 * Declares the home screen's view callbacks and the presenter operations that HomePresenter
 * implements and calls.
 */
package com.dravadex.qualifications.fragment.home

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.HomeData
import com.zq.common.entity.Notice

interface HomepageContract {
    interface View : BaseView<Presenter> {
        fun notice(data : ArrayList<Notice>)

        /**
         * Receives the full home list, with the fixed entries followed by the qualification
         * records.
         */
        fun loadSuccess(data : ArrayList<HomeData>)

        /**
         * 获取轮播图成功
         */
        fun loadSuccess()

        fun loadFail()
    }

    interface Presenter : BasePresenter {
        fun refresh()

        fun getBaseData() : ArrayList<HomeData>

        fun getStaticData()
    }
}
