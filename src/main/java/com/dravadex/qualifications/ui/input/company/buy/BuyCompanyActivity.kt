/*
 * Collects a company acquisition request and submits it through the presenter. Three lazily
 * created dialogs each store the chosen key in the shared `company` body and show its label in the
 * matching field. On confirm, the text fields are copied into the same body and handed to
 * `buyCompany`. When the presenter reports success, a toast is shown and the screen closes.
 */
package com.dravadex.qualifications.ui.input.company.buy

import com.dravadex.qualifications.R
import com.dravadex.qualifications.fragment.dialog.SingleElectionDialog
import com.dravadex.qualifications.fragment.dialog.YearsDialog
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.BuyCompanyBody
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_buy_company.*

/**
 * 公司收购
 * @FileName:
 * com.dravadex.qualifications.ui.input.company.buy.BuyCompanyActivity.kt
 */
class BuyCompanyActivity : BaseViewImplActivity<BuyCompanyContract.Presenter>(), BuyCompanyContract.View {

    // The one body that both the dialog callbacks and the confirm handler write to, so selections
    // build up here until submission.
    val company = BuyCompanyBody()

    private val priceDialog by lazy {
        // The callback gets a key and a display value: the value is shown on screen and only the
        // key goes into the body.
        SingleElectionDialog("reasonable_price") { key, value ->
            mInputPrice.text = value
            company.reasonablePrice = key
        }
    }

    private val categoryDialog by lazy {
        SingleElectionDialog("industry_category") { key, value ->
            mIndustryCategory.text = value
            company.industryCategory = key
        }
    }

    private val yearDialog by lazy {
        YearsDialog { year ->
            mRegisteredAge.text = year
            company.registrationPeriod = year
        }
    }

    override fun initObject() {
        setTitleText("公司收购")
        setPresenter(BuyCompanyPresenter(this))
        // Seeds the registration period from the field's initial text, so the body holds a value
        // even if the year dialog is never opened.
        company.registrationPeriod = mRegisteredAge.text.toString()

    }

    override fun initListener() {
        mInputPriceLayout.setOnClickListener(NoDoubleClickListener {
            // Passes the currently stored key as the third argument, so reopening the dialog sees
            // the earlier choice.
            priceDialog.show(supportFragmentManager, "prices", company.reasonablePrice)
        })
        mIndustryCategoryLayout.setOnClickListener(NoDoubleClickListener {
            categoryDialog.show(supportFragmentManager, "category", company.industryCategory)
        })
        mRegisteredAgeLayout.setOnClickListener(NoDoubleClickListener {
            // The field text is split on "-": "2010-2015" becomes ["2010", "2015"], and text
            // without a dash gives a one-element list.
            yearDialog.show(supportFragmentManager, "year", mRegisteredAge.text.toString().split("-"))
        })
        mInputConfirm.setOnClickListener(NoDoubleClickListener {
            company.userName = mInputName.getContent()
            company.userTelphone = mInputPhone.getContent()
            company.businessScope = mBusinessScope.getContent()
            company.remark = mInputMessage.text.toString()
            // Read again at submit time because the field text, not the dialog callback, is the
            // final source for this value.
            company.registrationPeriod = mRegisteredAge.text.toString()
            // `!!` throws if no presenter was set; `initObject` sets one.
            mPresenter!!.buyCompany(company)
        })
    }

    // Called by the presenter only after the server call succeeds.
    override fun success() {
        showToast("提交成功")
        finish()
    }

    override fun getLayoutId() = R.layout.activity_buy_company
}
