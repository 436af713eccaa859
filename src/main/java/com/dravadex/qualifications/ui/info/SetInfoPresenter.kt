/*
 * Sends the settings screen's two requests to the API and reports results back to the view. Each
 * call passes its observable through the shared request transformer and then a loading transformer
 * before subscribing with a RespSubscriber bound to the view's context.
 */
package com.dravadex.qualifications.ui.info

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.ImgInfo
import com.zq.common.entity.UserInfo
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SetInfoPresenter(view: SetInfoContract.View) :
    BasePresenterImpl<SetInfoContract.View>(view), SetInfoContract.Presenter {

    override fun updateInfo(userInfo: UserInfo) {
        ApiUtils.getApi().updateUserInfo(getRequest(userInfo))
            .compose(getRequestTransformer())
            .compose(getLoadingTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any?>>(view.mContext) {
                override fun success(t: BaseData<Any?>) {
                    view.success()
                }
            })
    }

    /**
     * 上传图片
     */
    override fun uploadImg(headImage: String) {
        val file = File(headImage)
        // The file is always labelled image/jpeg and sent under the form field "file" with its own
        // file name, whatever format the picked image has.
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
        ApiUtils.getApi().uploadImage(body)
            .compose(getRequestTransformer())
            .compose(getLoadingNoCancelTransformer())
            .subscribe(object : RespSubscriber<BaseData<ImgInfo>>(view.mContext) {
                override fun success(t: BaseData<ImgInfo>) {
                    // A response with null data is ignored, so the view keeps its current avatar.
                    t.data?.let {
                        view.success(it.path)
                    }
                }
            })
    }
}
