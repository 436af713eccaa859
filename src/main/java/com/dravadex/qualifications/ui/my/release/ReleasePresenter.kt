/*
 * Fetches the user's qualifications and deletes them by id through ApiUtils' API, passing each
 * result back to the view. Both requests go through getRequestTransformer, and the delete also
 * goes through a no-cancel loading transformer.
 */
package com.dravadex.qualifications.ui.my.release

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.QualificationData
import com.zq.common.utils.ApiUtils

class ReleasePresenter(view: ReleaseContract.View) : BasePresenterImpl<ReleaseContract.View>(view), ReleaseContract.Presenter {

    override fun getData() {
        ApiUtils.getApi().getMyQualification()
                .compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<ArrayList<QualificationData>>>(view.mContext) {
                    override fun success(t: BaseData<ArrayList<QualificationData>>) {
                        // A response with null data calls nothing, so the screen keeps its current
                        // rows.
                        t.data?.let { view.loadSuccess(it) }
                    }
                })
    }

    override fun delete(ids: String) {
        ApiUtils.getApi().deleteQualification(ids)
                .compose(getRequestTransformer())
                .compose(getLoadingNoCancelTransformer())
                .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                    override fun success(t: BaseData<Any>) {
                        // Only a response with non-null data counts as a deletion, so a success
                        // with null data leaves the row on screen.
                        if (t.data != null) view.deleteSuccess()
                    }
                })
    }
}
