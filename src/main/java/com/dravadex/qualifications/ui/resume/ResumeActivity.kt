/*
 * Shows one resume's details, fetched by the intent's "id", and lets the user add it to or remove
 * it from favourites. The presenter delivers the record through setData, which stores it in body.
 * The favourite button reads body's fstatus to choose between adding and removing, and the success
 * callbacks update body and the button to match.
 */
package com.dravadex.qualifications.ui.resume

import android.app.Activity
import com.dravadex.qualifications.R
import com.dravadex.qualifications.widget.DialogManager
import com.zq.common.App
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.CertificateInputBody
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_curriculum_vitae.*

class ResumeActivity : BaseViewImplActivity<ResumeContract.Presenter>(), ResumeContract.View {

    // Stays null until setData runs, so the favourite button does nothing before the detail has
    // loaded.
    private var body: CertificateInputBody? = null
    // At the default of 0, removing a favourite updates this screen in place. Any other value
    // closes the screen with RESULT_OK instead.
    private var type = 0

    override fun initObject() {
        val id = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        setPresenter(ResumePresenter(this, id))
        setTitleText("简历详情")
    }

    override fun initData() {
        mPresenter!!.getData()
    }

    override fun initListener() {
        mResumeCollection.setOnClickListener(NoDoubleClickListener {
            body?.let {
                // An fstatus of 0 means the item is not yet a favourite, so the title is sent to
                // add it. Otherwise the stored fid is sent for removal.
                if (it.fstatus == 0) {
                    mPresenter!!.collection(it.professionalTitle)
                } else {
                    mPresenter!!.delete(it.fid)
                }
            }
        })
        mResumeCall.setOnClickListener(NoDoubleClickListener {
            DialogManager.showCall(this)
        })
    }

    override fun setData(data: CertificateInputBody) {
        body = data
        mResumeName.text = data.hidingUSERNAME
        mResumeCertificate.text = "拥有证书：${data.professionalTitle}"
        mResumeLevel.text = "证书等级：${data.professionalLevel}"
        // Looks up the price label whose dictKey matches the record. If none matches, the price
        // view keeps its layout text, and if several match, the last one wins.
        for (price in App.app.price) {
            if (price.dictKey == data.reasonablePrice) {
                mResumePrice.text = "理想价位：${price.dictValue}"
            }
        }
        mResumeRemark.text = "留言：${data.remark}"
        changeStatus()
    }

    override fun collectionSuccess(id: String) {
        // Any reply other than this fixed failure text is taken as the new favourite's id. It must
        // be numeric, because parseInt throws otherwise.
        if (id != "操作失败，重复收藏") {
            body!!.fid = Integer.parseInt(id)
            body!!.fstatus = 1
            changeStatus()
            showToast("收藏成功")
        } else {
            showToast("收藏失败")
        }
    }

    override fun deleteSuccess() {
        if (type == 0) {
            body!!.fstatus = 0
            changeStatus()
            showToast("收藏已取消")
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun changeStatus() {
        // The image is selected while the item is not a favourite, and the label offers the
        // opposite action.
        mCollectionImg.isSelected = body!!.fstatus == 0
        mCollectionText.text = if (body!!.fstatus == 0) "收藏" else "取消收藏"
    }

    override fun getLayoutId() = R.layout.activity_curriculum_vitae

}
