/*
 * Shows one company's details and lets the user copy a fixed text, open a call dialog, and add or
 * remove the company as a favourite. initData requests the record, and loadSuccess fills every
 * field and the favourite flag from it. The two collect callbacks flip the flag and request the
 * record again. companyData is the shared state the click handler reads ids from.
 */
package com.dravadex.qualifications.fragment.company.companydesc

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dravadex.qualifications.R
import com.dravadex.qualifications.widget.DialogManager
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.CompanyData
import com.zq.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_company_desc.*

class CompanyDescActivity : BaseViewImplActivity<CompanyDescContract.Presenter>(), CompanyDescContract.View, View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_company_desc
    }

    override fun initListener() {
        super.initListener()
        tv_wx.setOnClickListener(this)
        tv_phone.setOnClickListener(this)
        ll_collect.setOnClickListener(this)
    }

    override fun initData() {
        // The presenter is assigned before super.initData() and before the getData calls below,
        // which dereference it with !!.
        mPresenter = CompanyPresnter(this)
        super.initData()
        // With no serialized record in the intent, the id extra is used, defaulting to 0.
        // Otherwise the record is kept at once, so the click handler has ids before the reply
        // arrives.
        if (intent.getSerializableExtra("data") == null) {
            mPresenter!!.getData(intent.getIntExtra("id", 0))
        } else {
            companyData = intent.getSerializableExtra("data") as CompanyData
            mPresenter!!.getData(companyData!!.id)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_wx -> {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard!!.setPrimaryClip(ClipData.newPlainText("Label", "RCzizhitong"))
                ToastUtil.showLong("复制成功")
            }
            R.id.tv_phone -> {
                DialogManager.showCall(this)
            }
            R.id.ll_collect -> {
                // The selected state mirrors fstatus from the last loaded record, so a selected
                // item is removed by fid and an unselected one is added by id. A null infoCode or
                // companyName is passed as the text null.
                if (tv_collect.isSelected) {
                    mPresenter?.closeCollect(companyData?.fid)
                } else {
                    mPresenter?.addCollect(companyData?.id, companyData?.infoCode.toString(), companyData?.companyName.toString())
                }
            }

        }
    }

    var companyData: CompanyData? = null
    override fun loadSuccess(data: CompanyData?) {
        companyData = data
        Glide.with(this)
                .applyDefaultRequestOptions(RequestOptions().error(R.mipmap.icon_morenpic))
                .load(companyData?.businessLicense).into(iv_cover)

        mTitle.text = "详情"
        tv_companyname.text = companyData?.companyName
        tv_hylx.text = companyData?.industryCategoryValue
        tv_jyfw.text = companyData?.businessScope
        tv_zcnx.text = companyData?.registrationPeriod
        tv_zczj.text = "${companyData?.registeredFunds}"
        tv_gsd.text = companyData?.areaName
        tv_frsf.text = companyData?.userName
        // A registeredFunds of 50 shows as 50W以上, and a null value appears as the word null.
        tv_lxjw.text = "${companyData?.registeredFunds}W以上"
        // equals on a null receiver returns false, so a missing flag shows 否.
        tv_kh.text = if (companyData?.isOpeningAccount.equals("1")) "是" else "否"
        tv_fp.text = if (companyData?.isInvoice.equals("1")) "是" else "否"
        tv_wy.text = if (companyData?.isBanking.equals("1")) "是" else "否"
        tv_yxzc.text = companyData?.tangibleAssets
        tv_wxzc.text = companyData?.intangibleAssets
        tv_nslx.text = companyData?.taxType
        tv_bz.text = companyData?.remark
        tv_collect.isSelected = companyData?.fstatus.equals("1")
    }

    override fun collectSuccess() {
        ToastUtil.showLong("收藏成功")
        tv_collect.isSelected = true
        // Asks for the record again so that the next loadSuccess can replace companyData,
        // including the fid that the remove path sends.
        companyData?.let {
            mPresenter?.getData(it.id)
        }
    }

    override fun closeCollectSuccess() {
        ToastUtil.showLong("取消收藏成功")
        tv_collect.isSelected = false
        mPresenter?.getData(companyData?.id!!)
    }

}
