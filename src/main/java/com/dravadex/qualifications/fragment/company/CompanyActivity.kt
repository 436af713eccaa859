/*
 * Shows a company list that loads page by page and can be filtered, reusing the recruit layout.
 * initData seeds the presenter with the "searchText" extra, uses the "id" extra only when that
 * text is empty, and then refreshes. The industry category and price popups and the city picker
 * result each write a filter into the presenter and refresh. Pull-down clears and refreshes, and
 * pull-up loads more only while hasMore holds. Pages come back through loadSuccess, which sets the
 * end-of-list state from the page size of 10 and switches between the list and the empty view.
 */
package com.dravadex.qualifications.fragment.company

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.CompanyInformationAdapter
import com.dravadex.qualifications.ui.city.CityActivity
import com.dravadex.qualifications.utils.dp2px
import com.dravadex.qualifications.utils.PopManager
import com.dravadex.qualifications.utils.show
import com.zq.common.App
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.CompanyData
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_recruit.*

class CompanyActivity : BaseViewImplActivity<CompanyContract.Presenter>(), CompanyContract.View {
    private val mList = arrayListOf<CompanyData>()
    private lateinit var adapter: CompanyInformationAdapter
    // True when the last page returned exactly 10 items. It decides whether pull-up fetches
    // another page or shows the end state.
    private var hasMore = false
    // Both popups are built on the first click and kept, so later clicks reuse the same window.
    var pricePop: PopupWindow? = null
    var categoryPop: PopupWindow? = null

    override fun getLayoutId(): Int = R.layout.activity_recruit

    override fun initObject() {
        setPresenter(CompanyPresenter(this))
        titleId = R.string.company_information
        mRecruitList.layoutManager = LinearLayoutManager(this)
        adapter = CompanyInformationAdapter(mList)
        mRecruitList.adapter = adapter
        mRecruitLayout.visibility = View.VISIBLE
        mRecruitLine.visibility = View.VISIBLE
    }

    override fun initData() {
        mPresenter!!.setCompanyName(intent.getStringExtra("searchText"))
        if (TextUtils.isEmpty(mPresenter!!.getCompanyName())) {
            // The id filter is applied only when no search text was passed in.
            mPresenter!!.setId(intent.getIntExtra("id", 0))
        }
        mPresenter!!.refresh()
    }

    override fun initListener() {
        //刷新
        mRecruitRefresh.setOnPullListener({
            mPresenter!!.clear()
            mPresenter!!.refresh()
        }, {
            if (hasMore) mPresenter!!.loadMore()
            else mRecruitRefresh.loadOver()
        })
        mRecruitCategory.setOnClickListener(NoDoubleClickListener { view ->
            if (categoryPop == null) {
                PopManager.show(this, "industry_category", mPresenter!!.getCompose(), {
                    categoryPop = it
                    categoryPop?.showAsDropDown(view, dp2px(-50f), dp2px(-15f))
                }, {
                    val categories = App.app.categories
                    // The index one past the last category is the extra option that clears the
                    // filter with null. For example, with 5 categories, index 5 clears it and
                    // indices 0–4 select that entry's dictKey.
                    mPresenter!!.setIndustryCategory(if (it == categories.size) null else categories[it].dictKey)
                    mPresenter!!.refresh()
                    categoryPop!!.dismiss()
                })
            }
            categoryPop?.showAsDropDown(view, dp2px(-50f), dp2px(-15f))
        })
        mRecruitPrice.setOnClickListener(NoDoubleClickListener { view ->
            if (pricePop == null) {
                PopManager.show(this, "reasonable_price", mPresenter!!.getCompose(), {
                    pricePop = it
                    pricePop?.showAsDropDown(view, dp2px(-39f), dp2px(-15f))
                }, {
                    val price = App.app.price
                    // Works the same as categories. An index equal to price.size removes the price
                    // filter.
                    mPresenter!!.setReasonablePrice(if (it == price.size) null else price[it].dictKey)
                    mPresenter!!.refresh()
                    pricePop!!.dismiss()
                })
            }
            pricePop?.showAsDropDown(view, dp2px(-39f), dp2px(-15f))
        })
        mRecruitCity.setOnClickListener(NoDoubleClickListener {
            // Request code 10010 ties this launch to the matching branch in onActivityResult.
            show(this, CityActivity::class.java, 10010)
        })
    }

    override fun loadSuccess(data: ArrayList<CompanyData>, isFirstLoad: Boolean) {
        // A full page suggests more may follow. For example, 7 items means the end was reached, so
        // loadOver runs unless this is the first load.
        hasMore = data.size == 10
        if (hasMore || isFirstLoad) {
            mRecruitRefresh.stopPullBehavior()
        } else {
            mRecruitRefresh.loadOver()
        }
        if (isFirstLoad) {
            // A first load replaces the list, while later pages append to it.
            if (mList.isNotEmpty()) mList.clear()
        }
        mList.addAll(data)
        adapter.notifyDataSetChanged()
        showContent(isFirstLoad)
    }

    private fun showContent(firstLoad: Boolean) {
        // The empty view appears only after a first load that leaves the list empty. Later pages
        // can only hide it.
        if (firstLoad && mList.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
            mRecruitList.visibility = View.GONE
        } else if (mEmptyView.visibility == View.VISIBLE) {
            mEmptyView.visibility = View.GONE
            mRecruitList.visibility = View.VISIBLE
        }
    }

    override fun loadFail() {
        mRecruitRefresh.stopPullBehavior()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                10010 -> {
                    // The chosen city id comes from the "city" extra and defaults to 0 if it is
                    // absent.
                    mPresenter!!.setAreaId(data!!.getIntExtra("city", 0))
                    mPresenter!!.refresh()
                }
            }
        }
    }
}
