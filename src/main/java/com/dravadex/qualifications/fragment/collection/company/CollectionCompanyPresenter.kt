/*
 * Fetches collected companies ten per page and hands each page to the view, keeping the next page
 * number in from.
 */
package com.dravadex.qualifications.fragment.collection.company

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CompanyData
import com.zq.common.entity.Records
import com.zq.common.utils.ApiUtils

class CollectionCompanyPresenter(view: CollectionCompanyContract.View) :
    BasePresenterImpl<CollectionCompanyContract.View>(view), CollectionCompanyContract.Presenter {

    /**
     * The next page to request. It is reset to 1 on a first load and raised after each success, so
     * refresh and then loadMore ask for pages 1 and 2.
     */
    private var from = 1

    override fun clear() {

    }

    override fun refresh() {
        from = 1
        getData(true)
    }

    override fun loadMore() {
        getData(false)
    }

    override fun getData(isFirstLoad: Boolean) {
        // A first load, such as the one on each resume, starts again at page 1.
        if (isFirstLoad) from = 1
        // The page size of 10 matches the fragment's full-page check for hasMore.
        ApiUtils.getApi().getCollectionCompany(from,10,1)
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<Records<CompanyData>>>(view.mContext) {

                override fun success(t: BaseData<Records<CompanyData>>) {
                    t.data?.let { view.loadSuccess(it.records,isFirstLoad) }
                    from++
                }
            })
    }

}
