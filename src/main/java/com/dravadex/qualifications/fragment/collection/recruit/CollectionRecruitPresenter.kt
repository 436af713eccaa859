/*
 * Loads the saved-collection list from the API one page of 10 at a time, keeping the current page
 * number in the presenter. refresh resets that page to 1 and loadMore advances it, and both then
 * call getData. getData passes the records to the view along with a flag saying whether they
 * replace the list or extend it. delete removes one entry by id while a loading indicator that
 * cannot be cancelled is shown.
 */
package com.dravadex.qualifications.fragment.collection.recruit

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CertificateInputBody
import com.zq.common.entity.Records
import com.zq.common.utils.ApiUtils

class CollectionRecruitPresenter(view: CollectionRecruitContract.View) : BasePresenterImpl<CollectionRecruitContract.View>(view),
        CollectionRecruitContract.Presenter {
    /**
     * Page index sent to getCollection. It starts at 1 and is changed only by refresh and
     * loadMore.
     */
    private var from = 1

    override fun refresh() {
        from = 1
        getData(true)
    }

    override fun loadMore() {
        from += 1
        getData(false)
    }

    override fun getData(isFirstLoad: Boolean) {
        ApiUtils.getApi().getCollection(from, 10, 3)
                .compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<Records<CertificateInputBody>>>(view.mContext) {
                    override fun success(t: BaseData<Records<CertificateInputBody>>) {
                        // The view hears nothing when the response has no data body.
                        t.data?.let { view.loadSuccess(it.records, isFirstLoad) }
                    }
                })
    }

    override fun delete(ids: Int) {
        ApiUtils.getApi().deleteCollection(ids)
                .compose(getRequestTransformer())
                .compose(getLoadingNoCancelTransformer())
                .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                    override fun success(t: BaseData<Any>) {
                        // deleteSuccess fires only when the response carries a non-null data body.
                        t.data?.let {
                            view.deleteSuccess()
                        }
                    }
                })
    }

    override fun clear() {
    }
}
