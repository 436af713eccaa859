/*
 * Holds the search filters and page cursor for a paged company list and fetches pages through
 * ApiUtils. Both refresh and loadMore go through getData, which sends the current page and
 * filters, hands the records to the view and advances the page on success, or reports a failed
 * load. The setters only store values, so a changed filter is used on the next refresh or
 * loadMore.
 */
package com.dravadex.qualifications.fragment.company

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CompanyData
import com.zq.common.entity.Records
import com.zq.common.utils.ApiUtils
import io.reactivex.ObservableTransformer

class CompanyPresenter(view: CompanyContract.View) : BasePresenterImpl<CompanyContract.View>(view), CompanyContract.Presenter {

    /**
     * Hands out the same transformer that getData applies to its own request.
     */
    override fun <T> getCompose(): ObservableTransformer<T, T> {
        return getRequestTransformer()
    }

    private var id: Int? = null

    /**
     * Page number sent with the next request, counting from 1.
     */
    var from: Int = 1

    private var companyName: String? = ""

    private var industryCategory: Int? = 0

    private var reasonablePrice: Int? = 0

    private var areaId: Int? = 0

    override fun getId(): Int? {
        return id
    }

    override fun setId(id: Int?) {
        this.id = id
    }

    override fun getCompanyName(): String? {
        return companyName
    }

    override fun setCompanyName(companyName: String?) {
        this.companyName = companyName
    }

    override fun getIndustryCategory(): Int? {
        return industryCategory
    }

    override fun setIndustryCategory(industryCategory: Int?) {
        this.industryCategory = industryCategory
    }

    override fun getReasonablePrice(): Int? {
        return reasonablePrice
    }

    override fun setReasonablePrice(reasonablePrice: Int?) {
        this.reasonablePrice = reasonablePrice
    }

    override fun getAreaId(): Int? {
        return areaId
    }

    override fun setAreaId(areaId: Int?) {
        this.areaId = areaId
    }

    /**
     * Starts again at page 1 and passes isFirstLoad true, so the reply replaces the list rather than
     * extending it.
     */
    override fun refresh() {
        from = 1
        getData(true)
    }

    override fun loadMore() {
        getData(false)
    }

    /**
     * isFirstLoad is only passed on to view.loadSuccess, and a null companyName is sent as an
     * empty string. Example: after refresh, page 1 is requested and a success sets from to 2, so
     * loadMore asks for page 2 and then moves on to 3.
     */
    private fun getData(isFirstLoad: Boolean) {
        ApiUtils.getApi()
                .getCompany(from, getId(), getCompanyName() ?: "", getIndustryCategory(), getAreaId(), getReasonablePrice())
                .compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<Records<CompanyData>>>(view.mContext) {
                    override fun success(t: BaseData<Records<CompanyData>>) {
                        t.data?.let {
                            view.loadSuccess(it.records, isFirstLoad)
                        }
                        from++
                    }

                    override fun operationError(t: BaseData<Records<CompanyData>>, status: Int, message: String): Boolean {
                        view.loadFail()
                        return super.operationError(t, status, message)
                    }

                    override fun error(e: Throwable): Boolean {
                        view.loadFail()
                        return super.error(e)
                    }

                })
    }

    /**
     * Sets the three filters to null rather than their starting value of 0, and leaves id,
     * companyName and from as they are.
     */
    override fun clear() {
        industryCategory = null
        reasonablePrice = null
        areaId = null
    }
}
