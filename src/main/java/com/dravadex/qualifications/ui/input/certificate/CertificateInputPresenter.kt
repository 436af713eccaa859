/*
 * Validates and saves a certificate body, and uploads a certificate image for the form. Both
 * network paths apply the request and loading transformers from BasePresenterImpl. On success they
 * report back to the view: success after a save, or setImg with the returned path after an upload.
 */
package com.dravadex.qualifications.ui.input.certificate

import android.text.TextUtils
import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.Api
import com.zq.common.base.BaseData
import com.zq.common.entity.CertificateInputBody
import com.zq.common.entity.ImgInfo
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CertificateInputPresenter(view: CertificateInputContract.View) : BasePresenterImpl<CertificateInputContract.View>(view),
    CertificateInputContract.Presenter {
    private val api: Api = ApiUtils.getApi()
    /**
     * The checks run in order: name, phone, then price. The first failure shows a toast and
     * nothing is sent. A price of 0 means none was chosen. For example, id 5 with a name, a phone
     * and price 2 goes to updateCertificate, while id 0 goes to addCertificate.
     */
    override fun addCertificate(data: CertificateInputBody) {
        if (TextUtils.isEmpty(data.userName)) {
            view.showToast("姓名不能为空")
        } else if (TextUtils.isEmpty(data.userTelphone)) {
            view.showToast("手机号不能为空")
        } else if (data.reasonablePrice == 0) {
            view.showToast("请选择理想价位")
        }else if(data.id!=0){
            addCertificate(api.updateCertificate(getRequest(data)))
        } else {
            addCertificate(api.addCertificate(getRequest(data)))
        }
    }
    /**
     * Shared by both add and update. The view's success is called only when RespSubscriber reports
     * success.
     */
    private fun addCertificate(observable:Observable<BaseData<Any>>){
        observable.compose(getRequestTransformer())
            .compose(getLoadingTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                override fun success(t: BaseData<Any>) {
                    view.success()
                }
            })
    }

    override fun uploadImg(imagePath:String){
        // The file goes up as the multipart part "file", always labelled image/jpeg.
        val file = File(imagePath)
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        api.uploadImage(filePart)
            .compose(getRequestTransformer())
            .compose(getLoadingNoCancelTransformer())
            .subscribe(object : RespSubscriber<BaseData<ImgInfo>>(view.mContext) {
                override fun success(t: BaseData<ImgInfo>) {
                    // A response with null data is ignored, and setImg is not called.
                    t.data?.run {
                        view.setImg(path)
                    }
                }
            })
    }
}
