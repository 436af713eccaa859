/*
 * Loads the figures for the personal page and pushes each one to the view as it arrives. getInfo
 * fetches the user profile and also starts the three count requests without waiting for it. All
 * four requests pass through the same request transformer, and their callbacks reach the view in
 * whatever order the responses come back. The collection total and the sizes of the qualification
 * and company lists go to the view as strings. A response with null data leaves the view
 * untouched.
 */
package com.dravadex.qualifications.fragment.my

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CollectTotalData
import com.zq.common.entity.CompanyData
import com.zq.common.entity.QualificationData
import com.zq.common.entity.UserInfo
import com.zq.common.utils.ApiUtils

class MyPresenter(view: MyContract.View) : BasePresenterImpl<MyContract.View>(view), MyContract.Presenter {
    override fun getInfo() {
        ApiUtils.api.getUserInfo()
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<UserInfo>>(view.mContext){
                override fun success(t: BaseData<UserInfo>) {
                    t.data?.let { view.success(it) }
                }
            })
        // These calls start as soon as the profile request is subscribed, not from its success
        // callback, so the counts load even when the profile request fails.
        getCollection()
        getMyQualification()
        getMyCompany()
    }

    override fun getCollection() {
        ApiUtils.api.getCollection()
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<CollectTotalData>>(view.mContext){
                override fun success(t: BaseData<CollectTotalData>) {
                    t.data?.let { view.setCollection(it.total.toString()) }
                }

                // Each count request overrides both failure hooks to return true without calling
                // the superclass, so RespSubscriber's own implementations of these hooks never run
                // for these requests.
                override fun error(e: Throwable): Boolean {
                    return true
                }

                override fun operationError(t: BaseData<CollectTotalData>, status: Int, message: String): Boolean {
                    return true
                }
            })
    }

    override fun getMyQualification() {
        ApiUtils.api.getMyQualification()
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<ArrayList<QualificationData>>>(view.mContext){
                override fun success(t: BaseData<ArrayList<QualificationData>>) {
                    // The count is the list length, so a response holding three qualifications
                    // shows "3" and an empty list shows "0".
                    t.data?.let { view.setQualification(it.size.toString()) }
                }

                override fun error(e: Throwable): Boolean {
                    return true
                }

                override fun operationError(t: BaseData<ArrayList<QualificationData>>, status: Int, message: String): Boolean {
                    return true
                }
            })
    }

    override fun getMyCompany() {
        ApiUtils.api.getMyCompany()
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<ArrayList<CompanyData>>>(view.mContext){
                override fun success(t: BaseData<ArrayList<CompanyData>>) {
                    t.data?.let { view.setCompany(it.size.toString()) }
                }

                override fun error(e: Throwable): Boolean {
                    return true
                }

                override fun operationError(t: BaseData<ArrayList<CompanyData>>, status: Int, message: String): Boolean {
                    return true
                }
            })
    }
}
