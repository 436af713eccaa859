/*
 * A form for quick processing of a qualification: company, name, phone, remark, plus a
 * multi-select list of consulting types. It can be prefilled from a ProcessingBody passed as the
 * DATA extra. The consulting types live in App's shared `consulting` list and are fetched only
 * while that list is empty. On confirm the fields are copied into `body` and given to the
 * presenter. On success the input layout is swapped for the back layout and RESULT_OK is set.
 */
package com.dravadex.qualifications.ui.processing

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.ConsultingAdapter
import com.zq.common.App
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.entity.ProcessingBody
import kotlinx.android.synthetic.main.activity_quick_processing.*

class QuickProcessingActivity : BaseViewImplActivity<QuickProcessingContract.Presenter>(), QuickProcessingContract.View {

    private lateinit var adapter: ConsultingAdapter
    // Confirm writes into this same object, so fields the form never sets, such as id, keep their
    // passed-in values.
    private var body = ProcessingBody()

    override fun getLayoutId(): Int {
        return R.layout.activity_quick_processing
    }

    override fun initObject() {
        setPresenter(QuickProcessingPresenter(this))
        setTitleText("资质快速办理")
        mConsultingList.layoutManager = LinearLayoutManager(this)
        adapter = ConsultingAdapter { hideKeyboard() }
        mConsultingList.adapter = adapter
        // A non-null extra must be a ProcessingBody, or the cast throws.
        val data = intent.getSerializableExtra(IConstants.DATA)
        if (data != null) {
            body = data as ProcessingBody
        }
    }

    override fun initData() {
        body.let {
            val id = it.id
            // A body that already has an id relabels the back button.
            if (id != null) mQuickBack.text = "点击返回"
        }
        mQuickCompany.setContent(body.companyName)
        mQuickName.setContent(body.userName)
        mQuickPhone.setContent(body.userTelphone)
        mQuickMessage.setText(body.remark)
        // The shared list is fetched once. After that, only the selections are reapplied.
        if (App.getApp().consulting.isEmpty()) {
            mPresenter!!.getConsulting()
        } else {
            setConsulting()
        }
    }

    override fun initListener() {
        mQuickConfirm.setOnClickListener {
            // Selection flags live on the shared App items; setConsulting sets them for this form.
            val consulting = App.getApp().consulting.filter {
                it.isSelect
            }.map {
                it.dictKey
            }
            body.companyName = mQuickCompany.getContent()
            body.userName = mQuickName.getContent()
            body.userTelphone = mQuickPhone.getContent()
            body.consultingProjectIds = consulting
            body.remark = mQuickMessage.text.toString()
            mPresenter!!.processing(body)
        }
        mQuickBack.setOnClickListener {
            onBackPressed()
        }
    }

    // Each shared item is reset, then marked if its dictKey matches an id in
    // body.consultingProjectIds. For example, ids 3 and 5 select the items with dictKey 3 and 5
    // and clear all the others. The reset keeps choices made on an earlier form from carrying
    // over.
    override fun setConsulting() {
        App.getApp().consulting.forEach {
            it.isSelect = false
            for (id in body.consultingProjectIds) {
                if (it.dictKey == id.toInt()) it.isSelect = true
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun success() {
        mQuickInputLayout.visibility = View.GONE
        mQuickBackLayout.visibility = View.VISIBLE
        setResult(Activity.RESULT_OK)
    }

    // Does nothing when no view has focus, because hiding needs the focused view's window token.
    private fun hideKeyboard() {
        //获取当前焦点
        val view = currentFocus
        if (view != null) {
            //获取输入法管理器
            val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            //隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
