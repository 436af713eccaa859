/*
 * Shows a list of HomeCompanyData loaded once in initData and offers buttons that open the buy and
 * sell screens. On newer systems the window is laid out under a transparent status bar. As the
 * scroll view moves, the title bar and status bar backgrounds fade from transparent to opaque. The
 * presenter pushes results into loadSuccess, which replaces the whole list.
 */
package com.dravadex.qualifications.ui.transaction.company

import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.CompanyTransactionAdapter
import com.dravadex.qualifications.ui.input.company.buy.BuyCompanyActivity
import com.dravadex.qualifications.ui.input.company.sell.SellCompanyActivity
import com.dravadex.qualifications.utils.dp2px
import com.dravadex.qualifications.utils.show
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.HomeCompanyData
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_company_transaction.*
import kotlin.math.abs

/**
 * 企业交易.
 */
class CompanyTransactionActivity : BaseViewImplActivity<CompanyTransactionContract.Presenter>(), CompanyTransactionContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_company_transaction
    }

    private val mList = arrayListOf<HomeCompanyData>()

    private lateinit var adapter: CompanyTransactionAdapter

    override fun initObject() {
        // 在版本大于5.0的时候让背景和状态栏融为一体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Fullscreen layout lets the content draw behind the status bar, which is then made
            // transparent below.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat only the navigation bar is made translucent.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        setPresenter(CompanyTransactionPresenter(this))
        mCompanyTransactionList.layoutManager = LinearLayoutManager(this)
        adapter = CompanyTransactionAdapter(mList)
        mCompanyTransactionList.adapter = adapter
    }

    override fun initData() {
        // mPresenter is non-null only because initObject has already called setPresenter.
        mPresenter!!.getData()
    }

    override fun initListener() {
        mBuyCompany.setOnClickListener(NoDoubleClickListener {
            show(this, BuyCompanyActivity::class.java)
        })
        mSellCompany.setOnClickListener(NoDoubleClickListener {
            show(this, SellCompanyActivity::class.java)
        })
        mCompanyScroll.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // 计算滑动距离
            val top = mTopBg.height - dp2px(64.0f)
            // 计算比例
            var alpha = 1 - 2f * scrollY / top
            // With top = 400 px: scrollY 200 gives alpha 0, scrollY 300 gives -0.5, which becomes
            // 127, and scrollY 400 or more gives 255. The bars stay transparent for the first half
            // of top, then fade in linearly to full opacity at scrollY = top.
            if (alpha > 0) {
                alpha = 0f
            } else if (abs(alpha) <= 1f) {
                alpha = abs(alpha) * 255
            } else {
                alpha = 255f
            }
            Log.e("testAlpha", alpha.toString())
            // Both bars get the same colour at the computed alpha, so they fade together.
            mTitleBar.setBackgroundColor(Color.argb(alpha.toInt(), 0, 145, 255))
            mStateBar.setBackgroundColor(Color.argb(alpha.toInt(), 0, 145, 255))

        }
    }

    override fun loadSuccess(data: ArrayList<HomeCompanyData>) {
        // Each result replaces the list rather than appending to it.
        if (mList.isNotEmpty()) {
            mList.clear()
        }
        mList.addAll(data)
        adapter.notifyDataSetChanged()
    }
}
