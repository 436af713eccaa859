/*
 * Screen for a company detail record. It reads an "id" extra, hands it to a
 * CompanyDetailPresenter, and asks that presenter for data when the base activity reaches its data
 * step.
 */
package com.dravadex.qualifications.ui.detail.company

import com.dravadex.qualifications.R
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.CertificateInputBody

class CompanyDetailActivity : BaseViewImplActivity<CompanyDetailContract.Presenter>(), CompanyDetailContract.View {
    override fun initObject() {
        // Falls back to 0 when the intent has no "id" extra; the presenter keeps this id for its
        // collection request.
        val id = intent.getIntExtra("id", 0)
       setPresenter( CompanyDetailPresenter(this,id))
        setTitleText("详情")
    }

    override fun initListener() {
    }

    override fun initData() {
        mPresenter!!.getData()
    }

    override fun setData(data: CertificateInputBody) {
    }

    override fun collectionSuccess(id: String) {
    }

    override fun deleteSuccess() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_detail
    }
}
