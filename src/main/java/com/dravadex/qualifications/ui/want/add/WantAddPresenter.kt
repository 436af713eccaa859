/*
 * Sends the form's WantBody to the addBuyingInfo endpoint and reports the outcome back to the
 * view. The body is wrapped by getRequest, and the stream passes through the base request
 * transformer.
 */
package com.dravadex.qualifications.ui.want.add

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.WantBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

class WantAddPresenter(view: WantAddContract.View) : BasePresenterImpl<WantAddContract.View>(view), WantAddContract.Presenter {

    override fun addBuyingInfo(body: WantBody) {
        ApiUtils.getApi().addBuyingInfo(getRequest(body))
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext){
                override fun success(t: BaseData<Any>)  {
                    // Only non-null data triggers the toast and addSuccess. A null result leaves
                    // the screen open with no message.
                    t.data?.let {
                        view.showToast("发布成功")
                        view.addSuccess()
                    }
                }
            })

    }
}
