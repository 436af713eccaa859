/*
 * Loads a paged list of qualification records for a view, reusing one request body across calls.
 * The setters write filters into that body. refresh restarts at page 1 and marks the load as
 * first, while loadMore requests the page held in from. A success hands the records to the view
 * and advances from, and either failure path tells the view the load failed before deferring to
 * the base handling.
 */
package com.dravadex.qualifications.fragment.qualification

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.QualificationData
import com.zq.common.entity.QualificationListBody
import com.zq.common.entity.Records
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest
import io.reactivex.ObservableTransformer

class QualificationPresenter constructor(view: QualificationContract.View) : BasePresenterImpl<QualificationContract.View>(view), QualificationContract.Presenter {
    /**
     * This is the next page to request. It only moves forward inside success, so a failed load
     * asks for the same page again.
     */
    var from: Int = 1
    private var body = QualificationListBody()
    override fun refresh() {
        from = 1
        getData(true)
    }

    override fun loadMore() {
        getData(false)
    }

    private fun getData(isFirstLoad: Boolean) {
        // Copies the page into the shared body before the request is built. For example, after
        // refresh and one successful load, a loadMore sends current 2.
        body.current = from
        ApiUtils.getApi().getQualification(body.getRequest()).compose(getRequestTransformer()).subscribe(object : RespSubscriber<BaseData<Records<QualificationData>>>(view.mContext) {
            override fun success(t: BaseData<Records<QualificationData>>) {
                // A response with null data shows nothing but still advances the page.
                t.data?.let { view.loadSuccess(it.records, isFirstLoad) }
                from++
            }

            override fun operationError(t: BaseData<Records<QualificationData>>, status: Int, message: String): Boolean {
                view.loadFail()
                return super.operationError(t, status, message)
            }

            override fun error(e: Throwable): Boolean {
                view.loadFail()
                return super.error(e)
            }
        })
    }


    override fun <T : Any?> getCompose(): ObservableTransformer<T, T> {
        return getRequestTransformer<T>()
    }


    override fun setAreaId(areaId: Int?) {
        body.areaId = areaId
    }

    override fun setAdLink(adLink: Int?) {
        body.adLink = adLink
    }

    override fun setCategory(qualificationCategory: Int?) {
        body.qualificationCategory = qualificationCategory
    }

    override fun setPrice(reasonablePrice: Int?) {
        body.reasonablePrice = reasonablePrice
    }

    override fun setName(qualificationName: String?) {
        body.qualificationName = qualificationName
    }

    /**
     * Only area, category and price are reset here, while adLink and name keep their values until
     * they are set again.
     */
    override fun clear() {
        body.areaId = null
        body.qualificationCategory = null
        body.reasonablePrice = null
    }


}
