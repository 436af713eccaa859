/*
 * Collects a qualification-transfer form into one SellQualificationBody and passes it to the
 * presenter. The body is filled from several paths: the starting intent, the two selection
 * dialogs, the city picker result, image URLs handed to setImg and, on confirm, the typed text
 * fields. Before each image pick the activity records a slot in type, so the later URL lands in
 * the matching field. A successful submit returns RESULT_OK to the caller and closes the screen.
 */
package com.dravadex.qualifications.ui.input.qualifications.sell

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dravadex.qualifications.R
import com.dravadex.qualifications.fragment.dialog.SingleElectionDialog
import com.dravadex.qualifications.ui.city.CityActivity
import com.dravadex.qualifications.utils.selectImg
import com.dravadex.qualifications.utils.show
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.entity.SellQualificationBody
import com.zq.common.listener.NoDoubleClickListener
import com.zq.common.utils.loadCircle
import com.zq.common.widget.InputItemView

class SellQualificationActivity : BaseViewImplActivity<SellQualificationContract.Presenter>(),
    SellQualificationContract.View {
    /**
     * Built lazily on first use; on a pick its callback shows the item name and stores the item id
     * in body.reasonablePrice.
     */
    private val priceDialog: SingleElectionDialog by lazy {
        SingleElectionDialog("reasonable_price") { itemId, itemName ->
            findViewById<TextView>(R.id.mInputPrice).text = itemName
            body.reasonablePrice = itemId
        }
    }
    /**
     * Same pattern as priceDialog, but the chosen id goes to body.qualificationCategory.
     */
    private val categoryDialog: SingleElectionDialog by lazy {
        SingleElectionDialog("qualification_category") { itemId, itemName ->
            findViewById<TextView>(R.id.mIndustryCategory).text = itemName
            body.qualificationCategory = itemId
        }
    }
    /**
     * Holds the form state shared by the handlers below; initObject replaces it when the intent
     * passes one in.
     */
    var body = SellQualificationBody()
    /**
     * The image slot waiting for a URL: 1 is the business license, 2 the qualification
     * certificate, 3 the safety license and -1 none. selectImgByType sets it and setImg clears it.
     */
    private var type = -1
    override fun initObject() {
        setTitleText("资质转让")
        setPresenter(SellQualificationPresenter(this))//创建契约实例
        // If the intent carries a SellQualificationBody under IConstants.DATA, the form starts
        // from its values; otherwise it starts from an empty body.
        intent.getSerializableExtra(IConstants.DATA)?.let {
            body = it as SellQualificationBody
        }
    }

    override fun initData() {
        findViewById<TextView>(R.id.mPriceNecessary).visibility = View.VISIBLE
        findViewById<InputItemView>(R.id.mInputName).setContent(body.userName)
        findViewById<InputItemView>(R.id.mInputPhone).setContent(body.userTelphone)
        findViewById<InputItemView>(R.id.mQualificationName).setContent(body.qualificationName)
        findViewById<InputItemView>(R.id.mQualificationLevel).setContent(body.qualificationLevel)
        findViewById<EditText>(R.id.mInputMessage).setText(body.remark)
        val mAddLicense = findViewById<ImageView>(R.id.mAddLicense)
        mAddLicense.loadCircle(body.businessLicense)
        val mQualificationCertificate = findViewById<ImageView>(R.id.mQualificationCertificate)
        mQualificationCertificate.loadCircle(body.qualificationCertifications)
        val mSafetyLicense = findViewById<ImageView>(R.id.mSafetyLicense)
        mSafetyLicense.loadCircle(body.safetyLicense)
        // Each dialog's getInfo turns the stored ids back into display text.
        findViewById<TextView>(R.id.mIndustryCategory).text =
            categoryDialog.getInfo(body.qualificationCategory)
        findViewById<TextView>(R.id.mInputPrice).text = priceDialog.getInfo(body.reasonablePrice)
        // An empty area name leaves the city label as the layout defines it.
        if (!TextUtils.isEmpty(body.areaName)) {
            findViewById<TextView>(R.id.mCityName).text = body.areaName
        }
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.mAddLicenseLayout)
            .setOnClickListener(NoDoubleClickListener {
                selectImgByType(1)
            })
        findViewById<RelativeLayout>(R.id.mQualificationCertificateLayout)
            .setOnClickListener(NoDoubleClickListener {
                selectImgByType(2)
            })
        findViewById<RelativeLayout>(R.id.mSafetyLicenseLayout)
            .setOnClickListener(NoDoubleClickListener {
                selectImgByType(3)
            })
        findViewById<LinearLayout>(R.id.mInputPriceLayout)
            .setOnClickListener(NoDoubleClickListener {
                priceDialog.show(supportFragmentManager, "prices", body.reasonablePrice)
            })
        findViewById<LinearLayout>(R.id.mIndustryCategoryLayout)
            .setOnClickListener(NoDoubleClickListener {
                categoryDialog.show(supportFragmentManager, "category", body.qualificationCategory)
            })
        findViewById<LinearLayout>(R.id.mCityLayout)
            .setOnClickListener(NoDoubleClickListener {
                // Request code 10010 matches the city branch in onActivityResult.
                show(this, CityActivity::class.java, 10010)
            })
        findViewById<TextView>(R.id.mInputConfirm)
            .setOnClickListener(NoDoubleClickListener {
                // Only the text fields are read here, because images, price, category and city
                // were already written to body by their own handlers.
                body.userName = findViewById<InputItemView>(R.id.mInputName).getContent()
                body.userTelphone = findViewById<InputItemView>(R.id.mInputPhone).getContent()
                body.qualificationName = findViewById<InputItemView>(R.id.mQualificationName).getContent()
                body.qualificationLevel =
                    findViewById<InputItemView>(R.id.mQualificationLevel).getContent()
                body.remark = findViewById<EditText>(R.id.mInputMessage).text.toString()
                mPresenter!!.sell(body)
            })
    }

    /**
     * Records the slot before the picker opens, so setImg knows which field the URL belongs to;
     * for example, tapping the safety license sets type to 3.
     */
    private fun selectImgByType(type: Int) {
        this.type = type
        selectImg(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sell_qualification
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Only the first selected photo's path is uploaded, and setImg places the returned URL
            // by type.
            if (requestCode == 101) {
                val selectedPhotos: ArrayList<Photo> =
                    data!!.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS)!!
                mPresenter!!.uploadImg(selectedPhotos[0].path)
            }
            if (requestCode == 10010) {
                // The picked city's id goes into body and defaults to 0 when the extra is missing;
                // its name goes only to the label.
                body.areaId = data!!.getIntExtra("city", 0)
                findViewById<TextView>(R.id.mCityName).text = data.getStringExtra("cityName")
            }
        }
    }

    override fun setImg(url: String) {
        when (type) {
            1 -> {
                body.businessLicense = url
                val mAddLicense = findViewById<ImageView>(R.id.mAddLicense)
                mAddLicense.loadCircle(url)
            }
            2 -> {
                body.qualificationCertifications = url
                val mQualificationCertificate =
                    findViewById<ImageView>(R.id.mQualificationCertificate)
                mQualificationCertificate.loadCircle(url)
            }
            3 -> {
                body.safetyLicense = url
                val mSafetyLicense = findViewById<ImageView>(R.id.mSafetyLicense)
                mSafetyLicense.loadCircle(url)
            }
        }
        // Reset so that a later setImg without a new pick changes no field.
        type = -1
    }

    override fun success() {
        // Tells the starting activity that the submission went through before the screen closes.
        setResult(Activity.RESULT_OK)
        showToast("提交成功")
        finish()
    }
}
