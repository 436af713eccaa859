/*
 * Fetches favourited qualifications from the API one page of 10 at a time. It passes each page's
 * records to the view, together with whether the page came from a first load.
 */
package com.dravadex.qualifications.fragment.collection.qualification

import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.QualificationData
import com.zq.common.entity.Records
import com.zq.common.utils.ApiUtils
import com.dravadex.qualifications.base.RespSubscriber

/**
 * 收藏的资质
 */
class CollectionQualificationPresenter(view: CollectionQualificationContract.View) :
    BasePresenterImpl<CollectionQualificationContract.View>(view),
    CollectionQualificationContract.Presenter {

    /**
     * Page index starting at 1. A first load resets it to 1, and loadMore increments it before
     * fetching.
     */
    private var from: Int = 1

    override fun refresh() {
        from = 1
        getData(true)
    }

    override fun loadMore() {
        from++
        getData(false)
    }

    override fun clear() {
    }

    override fun getData(isFirstLoad: Boolean) {
        if (isFirstLoad) from = 1
        // The page size of 10 here is the same number the fragment compares against to decide
        // hasMore.
        ApiUtils.getApi().getCollectionQuali(from, 10, 2)
                .compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<Records<QualificationData>>>(view.mContext) {
                    override fun success(t: BaseData<Records<QualificationData>>) {
                        // When the response has no data, loadSuccess is not called and the view
                        // keeps its current list.
                        t.data?.let { view.loadSuccess(it.records, isFirstLoad) }
                    }
                })
    }
}
