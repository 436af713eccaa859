/*
 * Fetches web content for a section through the API and applies the shared request transformer. On
 * success it hands the view the content as HTML with its angle brackets restored.
 */
package com.dravadex.qualifications.ui.web

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.WebData
import com.zq.common.utils.ApiUtils

class WebPresenter(view : WebContract.View) : BasePresenterImpl<WebContract.View>(view) , WebContract.Presenter{

    override fun getData(sectionId: Int) {
        ApiUtils.getApi().getWeb(sectionId)
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<WebData>>(view.mContext) {
                override fun success(t: BaseData<WebData>) {
                    // A null data payload skips the view callback entirely.
                    t.data?.run {
                        // Only &lt; and &gt; are unescaped; other entities such as &amp; stay as
                        // they are.
                        view.loadSuccess(contentInfo.replace("&lt;","<").replace("&gt;",">"))
                    }
                }
            })
    }
}
