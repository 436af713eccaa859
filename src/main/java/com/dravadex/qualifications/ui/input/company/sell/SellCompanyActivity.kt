/*
 * Collects a company-for-sale listing into a SellCompanyBody and hands it to the presenter for
 * submission. initObject shows the company-specific fields and, when the launching intent carries
 * a body, swaps it in for the empty one; initData then fills the views from the current body.
 * Dialog picks, city results and uploaded image URLs go straight into body, while the text fields
 * are copied in only when confirm is tapped. Picking an image takes two steps: the chosen slot is
 * kept in type, the presenter uploads the picked file, and setImg routes the returned URL to that
 * slot.
 */
package com.dravadex.qualifications.ui.input.company.sell

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dravadex.qualifications.R
import com.dravadex.qualifications.fragment.dialog.SingleElectionDialog
import com.dravadex.qualifications.fragment.dialog.YearsDialog
import com.dravadex.qualifications.ui.city.CityActivity
import com.dravadex.qualifications.utils.selectImg
import com.dravadex.qualifications.utils.show
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.entity.SellCompanyBody
import com.zq.common.listener.NoDoubleClickListener
import com.zq.common.utils.loadCircle
import kotlinx.android.synthetic.main.activity_sell_company.*

class SellCompanyActivity : BaseViewImplActivity<SellCompanyContract.Presenter>(), SellCompanyContract.View {
    // Image slot waiting for an upload URL: 1 is the ID front, 2 the ID back, 3 the business
    // license, and -1 means none.
    private var type = -1

    // Every value that gets submitted is gathered here.
    var body = SellCompanyBody()

    // The body keeps the option's dictionary key and the field shows its text; the stored key
    // preselects the option when the dialog reopens.
    private val priceDialog by lazy { SingleElectionDialog("reasonable_price") { key, text ->
        mInputPrice.setText(text)
        body.reasonablePrice = key }
    }

    private val categoryDialog by lazy { SingleElectionDialog("industry_category") { key, text ->
        mIndustryCategory.setText(text)
        body.industryCategory = key }
    }

    // The year text goes unchanged into both the field and the body, and the listener later splits
    // that same text on "-" to preselect the dialog.
    private val yearDialog by lazy { YearsDialog { mRegisteredAge.setText(it)
        body.registrationPeriod = it }
    }

    override fun getLayoutId() = R.layout.activity_sell_company

    override fun initObject() {
        setTitleText("公司转让")
        setPresenter(SellCompanyPresenter(this))

        mPriceNecessary.visibility = View.VISIBLE
        mCategoryNecessary.visibility = View.VISIBLE
        mCompanyName.visibility = View.VISIBLE
        mCityLayout.visibility = View.VISIBLE
        mCompanyLine.visibility = View.VISIBLE
        mRegisteredCapital.visibility = View.VISIBLE
        mOpenAccount.visibility = View.VISIBLE
        mInvoice.visibility = View.VISIBLE
        mBanking.visibility = View.VISIBLE
        mTangibleAssets.visibility = View.VISIBLE
        mIntangibleAssets.visibility = View.VISIBLE
        mTaxType.visibility = View.VISIBLE

        // When present, the extra must be a SellCompanyBody or the cast throws.
        intent.getSerializableExtra(IConstants.DATA)?.let { body = it as SellCompanyBody }
    }

    override fun initData() {
        body.run {
            // With no stored period, the body takes the text the field already shows, so a submit
            // never sends an empty period; otherwise the stored value replaces that text.
            if (TextUtils.isEmpty(registrationPeriod)) {
                registrationPeriod = mRegisteredAge.text.toString()
            } else
                mRegisteredAge.text = registrationPeriod
            // getInfo maps the stored dictionary key back to its display text.
            mIndustryCategory.text = categoryDialog.getInfo(industryCategory)
            mInputPrice.text = priceDialog.getInfo(reasonablePrice)
            // An empty areaName leaves the layout's placeholder city text in place.
            if (!TextUtils.isEmpty(areaName)) mCityName.text = areaName
            mInputName.setContent(userName)
            mInputPhone.setContent(userTelphone)
            mCompanyName.setContent(companyName)
            mInputMessage.setText(remark)
            mCardPositive.loadCircle(cardFront)
            mCardBack.loadCircle(cardBack)
            mAddLicense.loadCircle(businessLicense)
        }
    }

    override fun initListener() {
        mCardPositiveLayout.setOnClickListener(NoDoubleClickListener { selectImgByType(1) })
        mCardBackLayout.setOnClickListener(NoDoubleClickListener { selectImgByType(2) })
        mAddLicenseLayout.setOnClickListener(NoDoubleClickListener { selectImgByType(3) })
        mInputPriceLayout.setOnClickListener(NoDoubleClickListener {
            priceDialog.show(supportFragmentManager, "prices", body.reasonablePrice)
        })
        mIndustryCategoryLayout.setOnClickListener(NoDoubleClickListener {
            categoryDialog.show(supportFragmentManager, "category", body.industryCategory)
        })
        mRegisteredAgeLayout.setOnClickListener(NoDoubleClickListener {
            yearDialog.show(supportFragmentManager, "year", mRegisteredAge.text.toString().split("-"))
        })
        // 10010: request code for picking a city
        mCityLayout.setOnClickListener(NoDoubleClickListener {
            show(this, CityActivity::class.java, 10010)
        })
        mInputConfirm.setOnClickListener(NoDoubleClickListener {
            // These four fields are read only here, so their text is never in the body before
            // submit.
            body.run {
                userName = mInputName.getContent()
                userTelphone = mInputPhone.getContent()
                companyName = mCompanyName.getContent()
                remark = mInputMessage.text.toString()
            }
            mPresenter!!.sellCompany(body)
        })
    }

    // The slot is saved before the picker opens because the upload result arrives later, through
    // setImg.
    private fun selectImgByType(type: Int) {
        this.type = type
        selectImg(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // image picker result
                101 -> {
                    // Only the first selected photo is uploaded, even if several come back.
                    val photo = data!!.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)!!
                    mPresenter!!.uploadImg(photo[0].path)
                }
                // city picker result
                10010 -> {
                    // A missing "city" extra sets areaId to 0.
                    body.areaId = data!!.getIntExtra("city", 0)
                    mCityName.text = data.getStringExtra("cityName")
                }
            }
        }
    }

    override fun setImg(url: String) {
        when(type) {
            1 -> {
                body.cardFront = url
                mCardPositive.loadCircle(url)
            }
            2 -> {
                body.cardBack = url
                mCardBack.loadCircle(url)
            }
            3 -> {
                body.businessLicense = url
                mAddLicense.loadCircle(url)
            }
        }
        // Clearing the slot means a later setImg with no pending pick changes nothing.
        type = -1
    }

    override fun success() {
        // RESULT_OK tells the launching screen that the listing was submitted.
        setResult(Activity.RESULT_OK)
        showToast("提交成功")
        finish()
    }
}
