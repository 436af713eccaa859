/*
 * Shows a paged list of company entries with pull-to-refresh and load-more, and lets the user
 * filter it by industry category, price and city. Each user action sets a filter on the presenter
 * and then calls refresh. The presenter answers through loadSuccess or loadFail, which update
 * mList behind the adapter and the state of the pull layout. The two filter popups are kept in
 * fields once PopManager hands them back, and are reused on later clicks.
 */
package com.dravadex.qualifications.fragment.company

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.CompanyInformationAdapter
import com.dravadex.qualifications.ui.city.CityActivity
import com.dravadex.qualifications.utils.PopManager
import com.dravadex.qualifications.utils.dp2px
import com.dravadex.qualifications.utils.getBarHeight
import com.dravadex.qualifications.utils.show
import com.zq.common.App
import com.zq.common.architecture.BaseViewImplFragment
import com.zq.common.entity.CompanyData
import com.zq.common.listener.NoDoubleClickListener
import com.zq.common.widget.SmartPullableLayout

class CompanyFragment : BaseViewImplFragment<CompanyContract.Presenter>(), CompanyContract.View {

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val mList = arrayListOf<CompanyData>()
    private lateinit var adapter: CompanyInformationAdapter

    private var categoryPop: PopupWindow? = null

    private var pricePop: PopupWindow? = null

    /**
     * Set by loadSuccess and read by the load-more callback to decide whether another page is
     * requested.
     */
    private var hasMore = false

    override fun initObject() {
        // The other callbacks dereference mPresenter with !!, so they fail if this has not run
        // first.
        setPresenter(CompanyPresenter(this))
        requireView().findViewById<TextView>(R.id.mTitle).setText(R.string.company_information)
        requireView().findViewById<RelativeLayout>(R.id.mTopView).layoutParams.height +=
            requireContext().getBarHeight()
        requireView().findViewById<RecyclerView>(R.id.mHomePageList).layoutManager =
            LinearLayoutManager(context)
        adapter = CompanyInformationAdapter(mList)
        requireView().findViewById<RecyclerView>(R.id.mHomePageList).adapter = adapter
    }

    override fun initData() {
        mPresenter!!.refresh()
    }

    override fun initListener() {
        requireView().findViewById<SmartPullableLayout>(R.id.mHomePageRefresh)
            .setOnPullListener({
                // Pull-down calls clear and then refresh; pull-up asks for another page only if
                // the last page was full, otherwise it ends loading at once.
                mPresenter!!.clear()
                mPresenter!!.refresh()
            }, {
                if (hasMore)
                    mPresenter!!.loadMore()
                else
                    requireView().findViewById<SmartPullableLayout>(R.id.mHomePageRefresh).loadOver()
            })
        requireView().findViewById<TextView>(R.id.mIndustryCategory)
            .setOnClickListener(NoDoubleClickListener { v ->
                if (categoryPop == null) {
                    PopManager.show(requireContext(), "industry_category", mPresenter!!.getCompose(), {
                        categoryPop = it
                        categoryPop?.showAsDropDown(
                            v,
                            requireContext().dp2px(-50f),
                            requireContext().dp2px(-15f)
                        )
                    }, {
                        val categories = App.app.categories
                        // An index equal to the list size clears the filter with null; with 5
                        // categories, index 5 gives null and index 2 gives categories[2].dictKey.
                        mPresenter!!.setIndustryCategory(if (it == categories.size) null else categories[it].dictKey)
                        mPresenter!!.refresh()
                        categoryPop!!.dismiss()
                    })
                }
                categoryPop?.showAsDropDown(
                    v,
                    requireContext().dp2px(-50f),
                    requireContext().dp2px(-15f)
                )
            })
        requireView().findViewById<TextView>(R.id.mPrice)
            .setOnClickListener(NoDoubleClickListener { v ->
                if (pricePop == null) {
                    PopManager.show(requireContext(), "reasonable_price", mPresenter!!.getCompose(), {
                        pricePop = it
                        pricePop?.showAsDropDown(
                            v,
                            requireContext().dp2px(-39f),
                            requireContext().dp2px(-15f)
                        )
                    }, {
                        val prices = App.app.price
                        // Same rule as the category popup: an index equal to prices.size removes
                        // the price filter.
                        mPresenter!!.setReasonablePrice(if (it == prices.size) null else prices[it].dictKey)
                        mPresenter!!.refresh()
                        pricePop!!.dismiss()
                    })
                }
                pricePop?.showAsDropDown(
                    v,
                    requireContext().dp2px(-39f),
                    requireContext().dp2px(-15f)
                )
            })
        requireView().findViewById<TextView>(R.id.mCity)
            .setOnClickListener(NoDoubleClickListener {
                // This request code must match the one checked in onActivityResult.
                show(this, CityActivity::class.java, 10010)
            })
    }

    override fun loadSuccess(data: ArrayList<CompanyData>, isFirstLoad: Boolean) {
        // a full page of 10 means more may follow
        hasMore = data.size == 10
        // A first load or a full page only stops the pull animation; a short later page marks the
        // end. A first load of 4 items still calls stopPullBehavior, but a later load of 4 calls
        // loadOver.
        if (hasMore || isFirstLoad)
            requireView().findViewById<SmartPullableLayout>(R.id.mHomePageRefresh).stopPullBehavior()
        else
            requireView().findViewById<SmartPullableLayout>(R.id.mHomePageRefresh).loadOver()
        // A first load replaces the rows, while later pages are appended.
        if (isFirstLoad && mList.isNotEmpty())
            mList.clear()
        mList.addAll(data)
        adapter.notifyDataSetChanged()
        showContent(isFirstLoad)
    }

    private fun showContent(firstLoad: Boolean) {
        // The empty view appears only when a first load leaves the list empty; otherwise the list
        // is shown again only if the empty view was showing.
        if (firstLoad && mList.isEmpty()) {
            requireView().findViewById<View>(R.id.mEmptyView).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.mHomePageList).visibility = View.GONE
        } else if (requireView().findViewById<View>(R.id.mEmptyView).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.mEmptyView).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.mHomePageList).visibility = View.VISIBLE
        }
    }

    override fun loadFail() {
        // On failure the existing rows are kept and only the pull indicator is stopped.
        requireView().findViewById<SmartPullableLayout>(R.id.mHomePageRefresh).stopPullBehavior()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 10010) {
            // The city id falls back to 0 when the result has no "city" extra.
            mPresenter!!.setAreaId(data!!.getIntExtra("city", 0))
            mPresenter!!.refresh()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment becomes visible again, it repeats the pull-down sequence of clear
        // followed by refresh.
        if (!hidden) {
            mPresenter!!.clear()
            mPresenter!!.refresh()
        }
    }

    override fun getLayoutId() = R.layout.fragment_information

}
