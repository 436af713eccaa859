/*
 * Detail screen for one qualification record: it fetches the record through
 * QualificationDetailPresenter, fills the views in setData, and lets the user copy a fixed text,
 * open a call dialog or toggle a collection. The collect toggle reads the selection state that
 * setData sets. Every collect or uncollect success triggers a fresh fetch, so the toggle changes
 * only from server data.
 */
package com.dravadex.qualifications.ui.detail.qualification

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dravadex.qualifications.R
import com.dravadex.qualifications.widget.CustomDrawableTextView
import com.dravadex.qualifications.widget.DialogManager
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.QualificationData
import com.zq.common.utils.ToastUtil

class QualificationDetailActivity : BaseViewImplActivity<QualificationDetailContract.Presenter>(), QualificationDetailContract.View, View.OnClickListener {

    /**
     * Last record known to the screen, taken from the intent extra or from setData; the click
     * handlers read its id, fid, infoCode and name, so it stays null until one of those has run.
     */
    var dataBean: QualificationData? = null
    override fun initObject() {
        val id = intent.getIntExtra("id", 0)
       setPresenter( QualificationDetailPresenter(this,id))
        setTitleText("详情")
    }
    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tv_wx).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_phone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener(this)
    }
    override fun initData() {
        // Without a serialized "data" extra, the record is fetched by the "id" extra, which
        // defaults to 0. With one, the record is stored first so the collect button has its
        // fields, then refetched by its id to get current values.
        if (intent.getSerializableExtra("data") == null) {
            val id = intent.getIntExtra("id", 0)
            mPresenter!!.getData(id)
        } else {
            // The cast throws if the extra is a Serializable of another type.
            dataBean = intent.getSerializableExtra("data") as QualificationData
            mPresenter!!.getData(dataBean?.id)
        }
    }
    override fun setData(data: QualificationData) {
        dataBean = data
        Glide.with(this)
            .applyDefaultRequestOptions(RequestOptions().error(R.mipmap.icon_morenpic))
            .load(data.qualificationCertifications)
            .into(findViewById<ImageView>(R.id.iv_cover))
        // toString on a nullable field shows the text "null" when the name is missing; the same
        // holds for the remark below.
        findViewById<TextView>(R.id.item_namee).setText(data.qualificationName.toString())
        // Categories other than 1, 2 or 3 leave item_type untouched, so it keeps the layout text
        // or the previous record's label.
        when (data.qualificationCategory) {
            1 -> findViewById<TextView>(R.id.item_type).setText("施工总承包资质")
            2 -> findViewById<TextView>(R.id.item_type).setText("施工专业承包资质")
            3 -> findViewById<TextView>(R.id.item_type).setText("劳务资质")
        }
        findViewById<TextView>(R.id.item_remk).setText(data.remark.toString())
        // Selected only when fstatus is exactly "1"; onClick reads this selection to choose the
        // request, so for example fstatus "1" makes the next tap call closeCollect with the
        // record's fid.
        findViewById<CustomDrawableTextView>(R.id.tv_collect).setSelected(data.fstatus == "1")
        findViewById<TextView>(R.id.item_time).setText(data.qualificationValidity)
        findViewById<TextView>(R.id.itemjyzk).setText(data.operatingConditions)
        findViewById<TextView>(R.id.item_modeTransfer).setText(data.modeTransfer)
        findViewById<TextView>(R.id.item_gh).setText(data.includesTransfer)
        findViewById<TextView>(R.id.item_isAdditions).setText(data.isAdditions)
        findViewById<TextView>(R.id.item_taxType).setText(data.taxType)
        findViewById<TextView>(R.id.areaName).setText(data.areaName)
        findViewById<TextView>(R.id.typeEnterprise).setText(data.typeEnterprise)
        findViewById<TextView>(R.id.item_debtClaims).setText(data.debtClaims)
        // Only the value 1 shows "有"; any other value shows "无".
        findViewById<TextView>(R.id.tv_hasSafetyLicense).text = if (data.hasSafetyLicense == 1) "有" else "无"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_wx -> { // Gets a handle to the clipboard service.
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Creates a new text clip to put on the clipboard
                val clip = ClipData.newPlainText("Label", "RCzizhitong")
                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip)
                ToastUtil.showLong("复制成功")
            }
            R.id.tv_phone -> DialogManager.showCall(this)
            R.id.ll_collect -> {
                val button: CustomDrawableTextView = findViewById<CustomDrawableTextView>(R.id.tv_collect)
                // The choice follows the view state rather than dataBean, so a tap before setData
                // runs finds the button unselected and goes to the add branch, which still needs
                // dataBean.
                if (button.isSelected()) {
                    mPresenter?.closeCollect(dataBean?.fid)
                } else if (dataBean != null) {
                    // Nothing is sent before a record is shown; a missing infoCode or name is sent
                    // empty.
                    mPresenter?.addCollect(dataBean?.id, dataBean?.infoCode ?: "", dataBean?.qualificationName ?: "")
                }
            }
        }
    }

    /**
     * The returned id is not used; refetching by dataBean's id brings back the new fstatus and
     * fid, and setData then updates the collect button.
     */
    override fun collectionSuccess(id: String) {
        ToastUtil.showLong("收藏成功")
        mPresenter!!.getData(dataBean?.id)
    }

    /**
     * Same refetch as collectionSuccess, so the button is cleared only after the server reports
     * the change.
     */
    override fun deleteSuccess() {
        ToastUtil.showLong("取消收藏成功")
        mPresenter!!.getData(dataBean?.id)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_qualification_detail
    }
}
