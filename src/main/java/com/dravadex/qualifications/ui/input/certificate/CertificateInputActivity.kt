/*
 * Lets the user fill in a personal certificate listing, either new or edited, and sends it through
 * CertificateInputPresenter. The screen keeps one CertificateInputBody. initObject may replace it
 * with one passed in the intent, and initData reads it to fill the form, so initObject has to run
 * first. The price dialog and image upload write their results into the body as they arrive.
 * Confirm copies the text fields in and submits. The presenter calls back setImg after an upload
 * and success after a save, which sets RESULT_OK and closes the screen.
 */
package com.dravadex.qualifications.ui.input.certificate

import android.app.Activity
import android.content.Intent
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dravadex.qualifications.R
import com.dravadex.qualifications.fragment.dialog.SingleElectionDialog
import com.dravadex.qualifications.utils.selectImg
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.entity.CertificateInputBody
import com.zq.common.listener.NoDoubleClickListener
import com.zq.common.utils.loadCircle
import kotlinx.android.synthetic.main.activity_certificate_input.*

class CertificateInputActivity : BaseViewImplActivity<CertificateInputContract.Presenter>(), CertificateInputContract.View {
    // Shared state for the whole screen. An id of 0 means a new record, and the presenter sends a
    // nonzero id to update instead of add.
    private var body = CertificateInputBody()
    private val priceDialog by lazy {
        // The display text goes to the field, but only the key is stored, and that key is what the
        // presenter checks against 0.
        SingleElectionDialog("reasonable_price"){key, value ->
            mInputPrice.text=value
            body.reasonablePrice = key
        }
    }
    override fun initObject() {
        setTitleText("个人证书发布")
        setPresenter(
            CertificateInputPresenter(
                this
            )
        )
        // An extra is present only when editing an existing record. Without one, the empty body
        // created above stays.
        var data = intent.getSerializableExtra(IConstants.DATA)
        if(data!=null){
            body = data as CertificateInputBody
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_certificate_input

    override fun initData() {
        // Only a nonzero id counts as existing data worth prefilling. New records keep a blank
        // form.
        if(body.id!=0){
            body.run {
                mInputName.setContent(userName)
                mInputPhone.setContent(userTelphone)
                mInputMajorName.setContent(professionalTitle)
                mInputMajorLevel.setContent(professionalLevel)
                mAddMajor.loadCircle(professionalCertificate)
                // Turns the stored price key back into its display text through the dialog.
                mInputPrice.text = priceDialog.getInfo(this@CertificateInputActivity.body.reasonablePrice)
                mInputMessage.setText(remark)
            }
        }
    }

    override fun initListener() {
        mInputPriceLayout.setOnClickListener(NoDoubleClickListener {
            priceDialog.show(supportFragmentManager,"prices",body.reasonablePrice)
        })
        mInputMajor.setOnClickListener(NoDoubleClickListener {
            selectImg(this)
        })
        mInputConfirm.setOnClickListener(NoDoubleClickListener {
            // The text fields are copied only here, at submit time. The price and image were
            // already stored by their own callbacks.
            body.run {
                userName = mInputName.getContent()
                userTelphone = mInputPhone.getContent()
                professionalTitle = mInputMajorName.getContent()
                professionalLevel = mInputMajorLevel.getContent()
                remark = mInputMessage.text.toString()
            }
            mPresenter!!.addCertificate(body)
        })
    }


    // Called by the presenter after an upload succeeds. The server path is kept in the body, so it
    // is sent with the next submit.
    override fun setImg(url: String) {
        body.professionalCertificate = url
        mAddMajor.loadCircle(url)
    }

    override fun success() {
        setResult(Activity.RESULT_OK)
        showToast("提交成功")
        finish()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request 101 that end in RESULT_OK are handled. Only the first returned
        // photo is uploaded.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val resultPhotos = data!!.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)!!
            mPresenter!!.uploadImg(resultPhotos[0].path)
        }
    }
}
