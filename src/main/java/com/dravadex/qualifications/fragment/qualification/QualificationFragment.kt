/*
 * Shows a paged list of qualification entries with category, price and city filters. Each user
 * action sets a filter on the presenter and then calls refresh. These actions are pull-to-refresh,
 * a popup pick, a city chosen in CityActivity, or the fragment becoming visible again. The
 * presenter answers through loadSuccess or loadFail. mList is the same list the adapter holds, so
 * it is changed in place and the adapter is notified. hasMore, taken from the size of the last
 * page, decides whether scrolling to the end asks for another page.
 */
package com.dravadex.qualifications.fragment.qualification

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.QualificationsInformationAdapter
import com.dravadex.qualifications.ui.city.CityActivity
import com.dravadex.qualifications.utils.PopManager
import com.dravadex.qualifications.utils.dp2px
import com.dravadex.qualifications.utils.getBarHeight
import com.dravadex.qualifications.utils.show
import com.zq.common.App
import com.zq.common.architecture.BaseViewImplFragment
import com.zq.common.entity.QualificationData
import com.zq.common.listener.NoDoubleClickListener

import kotlinx.android.synthetic.main.fragment_information.*

import java.util.ArrayList

class QualificationFragment : BaseViewImplFragment<QualificationContract.Presenter>(), QualificationContract.View {

    private lateinit var adapter: QualificationsInformationAdapter
    /**
     * This is true only when the last page had exactly 10 items.
     */
    private var hasMore = false
    /**
     * The adapter holds this same instance, so never reassign it.
     */
    private val mList = arrayListOf<QualificationData>()
    /**
     * Each popup is built on its first click and then reused.
     */
    private var categoryPop: PopupWindow? = null
    private var pricePop: PopupWindow? = null

    /**
     * 设置布局id
     */
    override fun getLayoutId(): Int = R.layout.fragment_information

    override fun initObject() {
        setPresenter(QualificationPresenter(this))
        mTitle.setText(R.string.qualification_information)
        mTopView.layoutParams.height += context!!.getBarHeight()
        adapter = QualificationsInformationAdapter(mList)
        mHomePageList.layoutManager = LinearLayoutManager(context)
        mHomePageList.adapter = adapter
        mIndustryCategory.text = "证书类别"
    }

    override fun initData() {
        mPresenter!!.refresh()
    }

    /**
     * Coming back into view runs the same clear-then-refresh sequence as pull-to-refresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mPresenter!!.clear()
            mPresenter!!.refresh()
        }
    }

    override fun initListener() {
        mHomePageRefresh.setOnPullListener({
            mPresenter!!.clear()
            mPresenter!!.refresh()
        }, {
            // After a short page, loadMore is not called and the footer is told loading is over.
            if (hasMore) {
                mPresenter!!.loadMore()
            } else {
                mHomePageRefresh.loadOver()
            }
        })

        mIndustryCategory.setOnClickListener(NoDoubleClickListener {
            // The popup comes back through the show callback, which stores it and displays it.
            // Later clicks skip this block and reach the showAsDropDown call below.
            if (categoryPop == null) {
                PopManager.show(context!!, "qualification_category", mPresenter!!.getCompose(), {
                    categoryPop = it
                    categoryPop?.showAsDropDown(mIndustryCategory, context!!.dp2px(-50f), context!!.dp2px(-15f))
                }, { index ->
                    val key =
                        if (index == App.app.qualificationName.size) {
                            null
                        } else {
                            App.app.qualificationName[index].dictKey
                        }
                    mPresenter!!.setCategory(key)
                    mPresenter!!.refresh()
                    categoryPop!!.dismiss()
                })
            }
            categoryPop?.showAsDropDown(mIndustryCategory, context!!.dp2px(-50f), context!!.dp2px(-15f))
        })

        mPrice.setOnClickListener(NoDoubleClickListener {
            if (pricePop == null) {
                PopManager.show(context!!, "reasonable_price", mPresenter!!.getCompose(), {
                    pricePop = it
                    pricePop?.showAsDropDown(mPrice, context!!.dp2px(-39f), context!!.dp2px(-15f))
                }, { index ->
                    val key =
                        if (index == App.app.price.size) {
                            null
                        } else {
                            App.app.price[index].dictKey
                        }
                    mPresenter!!.setPrice(key)
                    mPresenter!!.refresh()
                    pricePop!!.dismiss()
                })
            }
            pricePop?.showAsDropDown(mPrice, context!!.dp2px(-39f), context!!.dp2px(-15f))
        })

        mCity.setOnClickListener(NoDoubleClickListener {
            // This request code must match the check in onActivityResult.
            show(this, CityActivity::class.java, 10010)
        })
    }

    override fun loadSuccess(data: ArrayList<QualificationData>, isFirstLoad: Boolean) {
        // A page of 10 items gives true. A page of 7 gives false, so the next scroll shows loading
        // as over.
        hasMore = data.size == 10
        // A first load always stops the pull indicator, even when its page is short.
        if (hasMore || isFirstLoad) {
            mHomePageRefresh.stopPullBehavior()
        } else {
            mHomePageRefresh.loadOver()
        }
        // A first load replaces earlier results, including those from before a filter change.
        if (isFirstLoad && mList.isNotEmpty()) {
            mList.clear()
        }
        mList.addAll(data)
        adapter.notifyDataSetChanged()
        showContent(isFirstLoad)
    }

    private fun showContent(firstLoad: Boolean) {
        // The empty view appears only after a first load that returns nothing. Later pages restore
        // the list only if the empty view is showing.
        if (firstLoad && mList.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
            mHomePageList.visibility = View.GONE
        } else {
            if (mEmptyView.visibility == View.VISIBLE) {
                mEmptyView.visibility = View.GONE
                mHomePageList.visibility = View.VISIBLE
            }
        }
    }

    override fun loadFail() {
        mHomePageRefresh.stopPullBehavior()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 10010) {
            // If the extra is missing, the area id defaults to 0.
            mPresenter!!.setAreaId(data!!.getIntExtra("city", 0))
            mPresenter!!.refresh()
        }
    }

}
