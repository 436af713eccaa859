/*
 * Collects a buying request from a form, validates it and hands it to WantAddPresenter as a
 * WantBody. Two radio groups feed selectType and selectAccountOpened through onCheckedChanged, and
 * the confirm click reads those codes together with the text inputs. When the presenter calls
 * addSuccess, the screen returns RESULT_OK and closes.
 */
package com.dravadex.qualifications.ui.want.add

import android.app.Activity
import android.widget.RadioGroup

import com.dravadex.qualifications.R
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.WantBody
import com.zq.common.listener.NoDoubleClickListener
import com.zq.common.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_want_add.*

class WantAddActivity : BaseViewImplActivity<WantAddContract.Presenter>(), WantAddContract.View, RadioGroup.OnCheckedChangeListener {


    // The presenter is installed here because the confirm click later dereferences it with !!.
    override fun initObject() {
        setTitleText("求购信息")
        setPresenter(WantAddPresenter(this))
    }

    override fun initData() {
    }

    // Both radio groups share this activity as their listener, so onCheckedChanged tells them
    // apart by group id.
    override fun initListener() {
        rg_type.setOnCheckedChangeListener(this)
        rg_open.setOnCheckedChangeListener(this)
        // Checks run in form order and stop at the first empty field, so each tap shows one toast
        // at most. Tax type, registration year and the free-text message are sent without a check.
        mWantConfirm.setOnClickListener(NoDoubleClickListener {
            if (mInputName.getContent().isEmpty()) {
                ToastUtil.showLong("请输入您的姓名")
                return@NoDoubleClickListener
            }
            if (mInputPhone.getContent().isEmpty()) {
                ToastUtil.showLong("请输入您的手机号")
                return@NoDoubleClickListener
            }
            // 0 means no button in rg_type has been picked yet.
            if (selectType == 0) {
                ToastUtil.showLong("请选择求购类型")
                return@NoDoubleClickListener
            }
            if (mWantCity.getContent().isEmpty()) {
                ToastUtil.showLong("请输入您的归属地")
                return@NoDoubleClickListener
            }
            if (mWantPrice.getContent().isEmpty()) {
                ToastUtil.showLong("请输入您的意向价格")
                return@NoDoubleClickListener
            }
            if (mWantCession.getContent().isEmpty()) {
                ToastUtil.showLong("请输入您的转让方式")
                return@NoDoubleClickListener
            }
            if (mWantCapital.getContent().isEmpty()) {
                ToastUtil.showLong("请输入您的注册资金")
                return@NoDoubleClickListener
            }
            if (selectAccountOpened == 0) {
                ToastUtil.showLong("请选择是否开户")
                return@NoDoubleClickListener
            }

            // This throws if mPresenter is still null. The WantBody arguments are positional, so
            // their order must match its constructor.
            mPresenter!!.addBuyingInfo(
                WantBody(
                    mInputName.getContent(),
                    mInputPhone.getContent(),
                    selectType,
                    selectAccountOpened,
                    mWantCity.getContent(),
                    mWantPrice.getContent(),
                    mWantCession.getContent(),
                    mWantTaxType.getContent(),
                    mWantRegToYear.getContent(),
                    mWantCapital.getContent(),
                    mWantMessage.text.toString()
                )
            )
        })
    }

    // Codes sent in WantBody. 0 is left free to mean "not chosen".
    companion object {
        private const val COMPANY = 1
        private const val QUALIFICATION = 2

        private const val OPENYES = 1
        private const val OPENNO = 2
    }

    private var selectType = 0
    private var selectAccountOpened = 0
    // The group id selects which field to set, and the button id selects the code. An unmatched
    // button id, such as -1 when a group is cleared, keeps the previous value.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (group?.id) {
            R.id.rg_type -> {
                when (checkedId) {
                    R.id.rb_company -> selectType = COMPANY
                    R.id.rb_qualification -> selectType = QUALIFICATION
                }
            }

            R.id.rg_open -> {
                when (checkedId) {
                    R.id.rb_openyes -> selectAccountOpened = OPENYES
                    R.id.rb_openno -> selectAccountOpened = OPENNO
                }
            }
        }
    }

    // The presenter calls this only when the response carries data.
    override fun addSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_want_add
}
