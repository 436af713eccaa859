/*
 * Checks the sell-qualification form and sends it to the server, and uploads a chosen image for
 * it. sell checks the fields in a fixed order and stops at the first empty text or zero choice,
 * showing a toast for that field. A form that passes goes to one of two endpoints, chosen by
 * whether it already has an id. Both endpoints go through submit, which reports success to the
 * view. uploadImg sends a local file as a multipart part and passes the returned path back to the
 * view.
 */
package com.dravadex.qualifications.ui.input.qualifications.sell

import android.text.TextUtils

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.ImgInfo
import com.zq.common.entity.SellQualificationBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SellQualificationPresenter(view: SellQualificationContract.View) : BasePresenterImpl<SellQualificationContract.View>(view), SellQualificationContract.Presenter {
    override fun sell(body: SellQualificationBody) {
        if (TextUtils.isEmpty(body.userName)) {
            view.showToast("姓名不能为空")
            return
        }
        if (TextUtils.isEmpty(body.userTelphone)) {
            view.showToast("手机号不能为空")
            return
        }
        if (TextUtils.isEmpty(body.qualificationName)) {
            view.showToast("资质名称不能为空")
            return
        }
        // For the category, area and price choices, zero counts as "nothing selected", so a real
        // choice must never use zero.
        if (body.qualificationCategory == 0) {
            view.showToast("请选择资质类别")
            return
        }
        if (body.areaId == 0) {
            view.showToast("请选择城市")
            return
        }
        if (body.reasonablePrice == 0) {
            view.showToast("请选择理想价格")
            return
        }
        // An existing id means the entry is edited instead of added
        if (body.id != null) {
            submit(ApiUtils.api.submitQualification(body.getRequest()))
        } else {
            submit(ApiUtils.api.addQualification(body.getRequest()))
        }
    }

    /**
     * Shared by the edit and add paths. It applies the request and loading transformers, and
     * view.success is called only when RespSubscriber reports success.
     */
    private fun submit(observable: Observable<BaseData<Any>>) {
        observable.compose(getRequestTransformer()).compose(getLoadingTransformer()).subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
            override fun success(data: BaseData<Any>) {
                view.success()
            }
        })
    }

    override fun uploadImg(image: String) {
        val file = File(image)
        // The part is always labelled image/jpeg, whatever the file's real format or extension.
        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // The server receives the file under the form field "file", with the local file name.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        // Uses a different loading transformer from submit.
        ApiUtils.api.uploadImage(body).compose(getRequestTransformer()).compose(getLoadingNoCancelTransformer()).subscribe(object : RespSubscriber<BaseData<ImgInfo>>(view.mContext) {
            override fun success(data: BaseData<ImgInfo>) {
                // If the response carries no data, setImg is not called and nothing is shown.
                data.data?.let { view.setImg(it.path) }
            }
        })
    }
}
