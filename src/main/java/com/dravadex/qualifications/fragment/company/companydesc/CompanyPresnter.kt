/*
 * Presenter for a company detail screen that makes three API calls: load the description, add a
 * collect and remove a collect. Each call goes through the base presenter's request transformer
 * and a RespSubscriber built on the view's context. Only the success callbacks are handled here,
 * and each one forwards to the matching view method. The two collect calls also show a long toast
 * before notifying the view.
 */
package com.dravadex.qualifications.fragment.company.companydesc

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.CollectBody
import com.zq.common.entity.CompanyData
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.ToastUtil
import com.zq.common.utils.getRequest

class CompanyPresnter(view: CompanyDescContract.View) : BasePresenterImpl<CompanyDescContract.View>(view), CompanyDescContract.Presenter {

    override fun getData(id: Int) {
        ApiUtils.getApi().getCompanyDesc(id)
                .compose(this.getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<CompanyData>>(view.mContext) {
                    override fun success(t: BaseData<CompanyData>) {
                        view.loadSuccess(t.data)
                    }
                })
    }

    override fun addCollect(id: Int?, infoCode: String, objName: String) {
        // The id is turned into a string for the body, so a null id is sent as the text "null".
        // The "1" is always sent as the second field.
        ApiUtils.getApi().addCollect(getRequest(CollectBody(infoCode, "1", objName, id.toString())))
                .compose(this.getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                    override fun success(t: BaseData<Any>) {
                        // The toast is shown before the view callback, so it appears even if
                        // collectSuccess leaves the screen.
                        ToastUtil.showLong("收藏成功")
                        view.collectSuccess()
                    }
                })
    }

    override fun closeCollect(fid: Int?) {
        // Same null rule as addCollect: a null fid becomes "null" in the request.
        ApiUtils.getApi().closeCollect(fid.toString())
                .compose(this.getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                    override fun success(t: BaseData<Any>) {
                        ToastUtil.showLong("取消收藏成功")
                        view.closeCollectSuccess()
                    }
                })
    }
}
