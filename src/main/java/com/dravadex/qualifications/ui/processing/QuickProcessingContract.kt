/*
 * View and presenter pair for the quick-processing form: load consulting types, submit the form,
 * report success.
 */
package com.dravadex.qualifications.ui.processing

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.ProcessingBody

interface QuickProcessingContract {

    interface View : BaseView<Presenter> {

        fun setConsulting()

        fun success()
    }

    interface Presenter : BasePresenter {

        fun getConsulting()

        fun processing(body: ProcessingBody)
    }
}
