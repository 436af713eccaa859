/*
 * A screen for a qualification-purchase request: it gathers input into one BuyQualificationBody,
 * passes it to BuyQualificationPresenter, and closes after a successful submit. The safety-license
 * toggle and the price dialog write into the body as soon as they are used. Text fields are copied
 * in only when confirm is pressed, so each submit sends their current values.
 */
package com.dravadex.qualifications.ui.input.qualifications.buy

import com.dravadex.qualifications.R
import com.dravadex.qualifications.fragment.dialog.SingleElectionDialog
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.BuyQualificationBody
import com.zq.common.listener.NoDoubleClickListener

import kotlinx.android.synthetic.main.activity_buy_qualifications.*

class BuyQualificationActivity constructor() :
    BaseViewImplActivity<BuyQualificationContract.Presenter>(),
    BuyQualificationContract.View {

    // Created on first use. Its callback shows the chosen name and stores the matching key as
    // reasonablePrice.
    private val priceDialog by lazy {
        SingleElectionDialog("reasonable_price") { key, name ->
            mInputPrice.text = name
            body.reasonablePrice = key
        }
    }

    private var body = BuyQualificationBody()

    override fun getLayoutId(): Int {
        return R.layout.activity_buy_qualifications
    }

    override fun initObject() {
        setTitleText("资质收购")
        setPresenter(BuyQualificationPresenter(this))
        mNeed.isSelected = true
        mNoNeed.isSelected = false
    }

    override fun initListener() {
        // The need choice writes 1 and the no-need choice writes 2, and each click keeps exactly
        // one of the two views selected.
        mNeed.setOnClickListener {
            body.hasSafetyLicense = 1
            mNeed.isSelected = true
            mNoNeed.isSelected = false
        }
        mNoNeed.setOnClickListener {
            body.hasSafetyLicense = 2
            mNeed.isSelected = false
            mNoNeed.isSelected = true
        }
        mInputPriceLayout.setOnClickListener(NoDoubleClickListener {
            priceDialog.show(supportFragmentManager, "prices", body.reasonablePrice)
        })

        mInputConfirm.setOnClickListener(NoDoubleClickListener {
            body.userName = mInputName.getContent()
            body.userTelphone = mInputPhone.getContent()
            body.qualificationName = mQualificationName.getContent()
            body.qualificationLevel = mQualificationLevel.getContent()
            body.remark = mInputMessage.text.toString()
            // The !! throws if setPresenter in initObject has not run before this click.
            mPresenter!!.buy(body)
        })
    }

    override fun success() {
        showToast("提交成功")
        finish()
    }

}
