/*
 * Shows the user's profile page. A presenter created in initObject is asked for user info each
 * time the fragment resumes or is shown again, and its callbacks fill the avatar, name, phone and
 * three count labels. Click handlers open other screens, some with request codes 10010 to 10013.
 * When one of those screens returns RESULT_OK, onActivityResult either redraws the profile from
 * the App-wide user info or asks the presenter to reload the matching count. Logging out clears
 * the task and starts the login-type screen.
 */
package com.dravadex.qualifications.fragment.my

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.answer.his.TestHistActivity
import com.dravadex.qualifications.ui.info.SetInfoActivity
import com.dravadex.qualifications.ui.login.change.ChangePswActivity
import com.dravadex.qualifications.ui.login.type.LoginTypeActivity
import com.dravadex.qualifications.ui.my.agency.AgencyActivity
import com.dravadex.qualifications.ui.my.certificate.CertificateActivity
import com.dravadex.qualifications.ui.my.collection.CollectionActivity
import com.dravadex.qualifications.ui.my.company.CompanyActivity
import com.dravadex.qualifications.ui.my.release.ReleaseActivity
import com.dravadex.qualifications.ui.want.WantActivity
import com.dravadex.qualifications.ui.web.WebViewActivity
import com.dravadex.qualifications.utils.show
import com.dravadex.qualifications.widget.DialogManager
import com.zq.common.App
import com.zq.common.architecture.BaseViewImplFragment
import com.zq.common.constant.IConstants
import com.zq.common.entity.User
import com.zq.common.entity.UserInfo
import com.zq.common.listener.NoDoubleClickListener
import com.zq.common.utils.load
import com.zq.common.widget.ItemView

/**
 * 我
 */
class MyFragment : BaseViewImplFragment<MyContract.Presenter>(), MyContract.View {
    /**
     * Every mPresenter!! call below relies on this having run first, or it throws.
     */
    override fun initObject() {
        setPresenter(MyPresenter(this))
    }

    /**
     * Refetches user info on every resume, so edits made on other screens appear when the user
     * comes back.
     */
    override fun onResume() {
        super.onResume()
        mPresenter!!.getInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    /**
     * Stores the info on App.app first, because the 10010 branch of onActivityResult redraws from
     * App.app.userInfo instead of fetching again. An empty or null avatar falls back to
     * IConstants.avatar.
     */
    override fun success(userInfo: UserInfo) {
        App.app.userInfo = userInfo
        if (TextUtils.isEmpty(userInfo.avatar)) {
            load(requireView().findViewById(R.id.mMyAvatar), IConstants.avatar)
        } else {
            load(requireView().findViewById(R.id.mMyAvatar), userInfo.avatar)
        }
        requireView().findViewById<TextView>(R.id.mMyName).text = userInfo.name
        requireView().findViewById<TextView>(R.id.mMyPhone).text = userInfo.account
    }

    override fun initData() {
    }

    /**
     * Each click goes through NoDoubleClickListener. Only screens started with a request code
     * report back to onActivityResult. Returning from the others (certificates, agency, purchase,
     * exam, password and web pages) causes no refresh.
     */
    override fun initListener() {
        // The avatar and the info row share code 10010, so returning from either one redraws the
        // profile.
        requireView().findViewById<ImageView>(R.id.mMyAvatar).setOnClickListener(NoDoubleClickListener {
            show(this, SetInfoActivity::class.java, 10010)
        })
        requireView().findViewById<LinearLayout>(R.id.mMyInfo).setOnClickListener(NoDoubleClickListener {
            show(this, SetInfoActivity::class.java, 10010)
        })
        requireView().findViewById<LinearLayout>(R.id.mMyCollection).setOnClickListener(NoDoubleClickListener {
            show(this, CollectionActivity::class.java, 10011)
        })
        requireView().findViewById<ItemView>(R.id.mCertificateManagement).setOnClickListener(NoDoubleClickListener {
            show(this, CertificateActivity::class.java)
        })
        // The summary row and the release-record item both use 10012, so either one refreshes the
        // qualification count.
        requireView().findViewById<LinearLayout>(R.id.mMyQualifications).setOnClickListener(NoDoubleClickListener {
            show(this, ReleaseActivity::class.java, 10012)
        })
        requireView().findViewById<ItemView>(R.id.mQualificationReleaseRecord).setOnClickListener(NoDoubleClickListener {
            show(this, ReleaseActivity::class.java, 10012)
        })
        // The company row and the enterprise record pair up the same way under 10013.
        requireView().findViewById<LinearLayout>(R.id.mMyCompany).setOnClickListener(NoDoubleClickListener {
            show(this, CompanyActivity::class.java, 10013)
        })
        requireView().findViewById<ItemView>(R.id.mEnterpriseReleaseRecord).setOnClickListener(NoDoubleClickListener {
            show(this, CompanyActivity::class.java, 10013)
        })
        requireView().findViewById<ItemView>(R.id.mQualificationAgentRecord).setOnClickListener(NoDoubleClickListener {
            show(this, AgencyActivity::class.java)
        })
        requireView().findViewById<ItemView>(R.id.mPurchaseRecord).setOnClickListener(NoDoubleClickListener {
            startActivity(Intent(context, WantActivity::class.java).putExtra(IConstants.TYPE, 1))
        })
        requireView().findViewById<ItemView>(R.id.mExamRecord).setOnClickListener(NoDoubleClickListener {
            show(this, TestHistActivity::class.java)
        })
        requireView().findViewById<ItemView>(R.id.accountSecurity).setOnClickListener(NoDoubleClickListener {
            show(this, ChangePswActivity::class.java)
        })
        requireView().findViewById<ItemView>(R.id.serviceDescription).setOnClickListener(NoDoubleClickListener {
            // Only the TYPE extra differs between these WebViewActivity launches. The
            // servicePrivate item below is started with no TYPE extra.
            startActivity(Intent(context, WebViewActivity::class.java).putExtra(IConstants.TYPE, 7))
        })
        requireView().findViewById<ItemView>(R.id.quickResponse).setOnClickListener(NoDoubleClickListener {
            startActivity(Intent(context, WebViewActivity::class.java).putExtra(IConstants.TYPE, 8))
        })
        requireView().findViewById<ItemView>(R.id.feedback).setOnClickListener(NoDoubleClickListener {
            startActivity(Intent(context, WebViewActivity::class.java).putExtra(IConstants.TYPE, 9))
        })
        requireView().findViewById<ItemView>(R.id.servicePrivate).setOnClickListener(NoDoubleClickListener {
            show(this, WebViewActivity::class.java)
        })
        requireView().findViewById<ItemView>(R.id.about).setOnClickListener(NoDoubleClickListener {
            startActivity(Intent(context, WebViewActivity::class.java).putExtra(IConstants.TYPE, 10))
        })
        requireView().findViewById<TextView>(R.id.mLoginOut).setOnClickListener(NoDoubleClickListener {
            val context = requireContext()
            // The logout block runs only if the user confirms the tip dialog.
            DialogManager.showTip(context, "是否要退出登录？") {
                User.loginOut()
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task,
                // so pressing back cannot return to this profile after logout.
                startActivity(Intent(this@MyFragment.context, LoginTypeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        })
    }

    /**
     * Results other than RESULT_OK, and request codes outside 10010 to 10013, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10010 -> {
                    // The !! assumes success has already stored user info; if App.app.userInfo is
                    // still null, this throws.
                    success(App.app.userInfo!!)
                }
                10011 -> {
                    // In this fragment the three counts are requested only here, each after its
                    // screen returns OK.
                    mPresenter!!.getCollection()
                }
                10012 -> {
                    mPresenter!!.getMyQualification()
                }
                10013 -> {
                    mPresenter!!.getMyCompany()
                }
            }
        }
    }

    /**
     * The set callbacks write the count text exactly as given. They use requireView, so they throw
     * if called when the fragment has no view.
     */
    override fun setCollection(num: String) {
        requireView().findViewById<TextView>(R.id.mCollectionNum).text = num
    }

    override fun setQualification(num: String) {
        requireView().findViewById<TextView>(R.id.mQualificationsNum).text = num
    }

    override fun setCompany(num: String) {
        requireView().findViewById<TextView>(R.id.mCompanyNum).text = num
    }

    /**
     * Show and hide switching does not fire onResume, so this refetches info whenever the fragment
     * becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) mPresenter!!.getInfo()
    }
}
