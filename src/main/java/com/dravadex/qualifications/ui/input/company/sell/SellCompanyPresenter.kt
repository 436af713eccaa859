/*
 * Validates a sell-company form and sends it to the API, either as an update or as a new listing,
 * and separately uploads images for it. sellCompany runs its checks in a fixed order, and only a
 * fully valid body reaches submit, which ends in view.success(). uploadImg is not tied to that
 * flow. It passes the returned path to view.setImg.
 */
package com.dravadex.qualifications.ui.input.company.sell

import android.text.TextUtils

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.ImgInfo
import com.zq.common.entity.SellCompanyBody
import com.zq.common.utils.ApiUtils
import com.zq.common.utils.getRequest

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SellCompanyPresenter(
    view: SellCompanyContract.View
) : BasePresenterImpl<SellCompanyContract.View>(view),
    SellCompanyContract.Presenter {

    private val api = ApiUtils.api

    override fun sellCompany(data: SellCompanyBody) {
        // Checks run top to bottom, so only the first missing field is reported. A zero in
        // industryCategory, areaId or reasonablePrice counts as not chosen.
        if (TextUtils.isEmpty(data.userName)) {
            view.showToast("姓名不能为空")
        } else if (TextUtils.isEmpty(data.userTelphone)) {
            view.showToast("手机号不能为空")
        } else if (TextUtils.isEmpty(data.companyName)) {
            view.showToast("公司名称不能为空")
        } else if (data.industryCategory == 0) {
            view.showToast("请选择行业类别")
        } else if (data.areaId == 0) {
            view.showToast("请选择城市")
        } else if (data.reasonablePrice == 0) {
            view.showToast("请选择理想价格")
        } else {
            // A non-zero id marks an existing record: id 5 goes to updateCompany, while id 0 goes
            // to sellCompany.
            if (data.id != 0) {
                submit(api.updateCompany(data.getRequest()))
            } else {
                submit(api.sellCompany(data.getRequest()))
            }
        }
    }

    /**
     * Used by both create and update, so both paths get the same transformers and end in
     * view.success().
     */
    private fun submit(observable: Observable<BaseData<Any>>) {
        observable.compose(getRequestTransformer())
            .compose(getLoadingTransformer())
            .subscribe(object : RespSubscriber<BaseData<Any>>(view.mContext) {
                override fun success(t: BaseData<Any>) {
                    view.success()
                }
            })
    }

    override fun uploadImg(imagePath: String) {
        val file = File(imagePath)
        // The part is always labelled image/jpeg and sent under the form name "file", whatever the
        // real image format is.
        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        api.uploadImage(body)
            .compose(getRequestTransformer())
            .compose(getLoadingNoCancelTransformer())
            .subscribe(object : RespSubscriber<BaseData<ImgInfo>>(view.mContext) {
                override fun success(t: BaseData<ImgInfo>) {
                    // If the response carries no data, setImg is not called and the view receives
                    // nothing.
                    t.data?.apply {
                        view.setImg(path)
                    }
                }
            })
    }

}
