/*
 * Pairs a view that receives ready HTML text with a presenter that fetches it by a numeric section
 * id.
 */
package com.dravadex.qualifications.ui.web

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView

interface WebContract {
    interface View : BaseView<Presenter>{
        fun loadSuccess(html : String)
    }

    interface Presenter : BasePresenter{
        fun getData(sectionId : Int)
    }
}
