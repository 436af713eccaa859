/*
 * Shows a filterable, paged list of qualification listings and passes the user's choices to the
 * presenter. The start-up extras, the category and price pop-ups and the city picker each set one
 * filter on the presenter and then call refresh. The presenter answers through loadSuccess or
 * loadFail. loadSuccess judges from the page size whether more pages exist, which gates load-more
 * requests, and it either replaces or extends mList, which the adapter reads directly.
 */
package com.dravadex.qualifications.fragment.qualification

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.QualificationsInformationAdapter
import com.dravadex.qualifications.ui.city.CityActivity
import com.dravadex.qualifications.utils.dp2px
import com.dravadex.qualifications.utils.show
import com.dravadex.qualifications.utils.PopManager
import com.zq.common.App
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.QualificationData
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_recruit.*

class QualificationActivity : BaseViewImplActivity<QualificationContract.Presenter>(), QualificationContract.View {
    private lateinit var adapter: QualificationsInformationAdapter
    var categoryPop: PopupWindow? = null
    var pricePop: PopupWindow? = null
    private val mList = ArrayList<QualificationData>()
    // This is reassigned on every loadSuccess and is true only when the last page came back full.
    private var hasMore = false

    override fun initObject() {
        // The presenter is created here, and every other method dereferences mPresenter with !!,
        // so they rely on this having run first.
        setPresenter(QualificationPresenter(this))
        setTitleId(R.string.qualification_information)
        mRecruitList.layoutManager = LinearLayoutManager(this)
        adapter = QualificationsInformationAdapter(mList)
        mRecruitList.adapter = adapter
        mRecruitCategory.text = "证书类别"
        mRecruitLayout.visibility = View.VISIBLE
        mRecruitLine.visibility = View.VISIBLE
    }

    override fun initData() {
        val searchText = intent.getStringExtra("searchText")
        val id = intent.getIntExtra("id", 0)
        // A non-empty search text selects a name query. Without one, the numeric id is passed as
        // the ad link, and it is 0 when the extra is absent.
        if (TextUtils.isEmpty(searchText)) {
            mPresenter!!.setAdLink(id)
        } else {
            mPresenter!!.setName(searchText)
        }
        mPresenter!!.refresh()
    }

    override fun initListener() {
        mRecruitRefresh.setOnPullListener({
            mPresenter!!.clear()
            mPresenter!!.refresh()
        }) {
            // More is requested only while the last page was full; otherwise the pull layout is
            // told that nothing further exists.
            if (hasMore) {
                mPresenter!!.loadMore()
            } else {
                mRecruitRefresh.loadOver()
            }
        }
        mRecruitCategory.setOnClickListener(NoDoubleClickListener { view ->
            if (categoryPop == null) {
                // The pop-up is built once and cached by the creation callback, so later clicks
                // skip this block and reuse the stored window.
                PopManager.show(
                    this,
                    "qualification_category",
                    mPresenter!!.getCompose(),
                    { categoryPop = it; categoryPop?.showAsDropDown(view, this@QualificationActivity.dp2px(-50f), this@QualificationActivity.dp2px(-15f)) },
                    {
                        val qualificationName = App.app.qualificationName
                        // The index one past the last dictionary entry maps to null. With five
                        // entries, index 5 gives null and index 2 gives the third entry's dictKey.
                        // The price pop-up below uses the same mapping.
                        val key = if (it == qualificationName.size) null else qualificationName[it].dictKey
                        mPresenter!!.setCategory(key)
                        mPresenter!!.refresh()
                        categoryPop!!.dismiss()
                    }
                )
            }
            categoryPop?.showAsDropDown(view, dp2px(-50f), dp2px(-15f))
        })
        mRecruitPrice.setOnClickListener(NoDoubleClickListener { view ->
            if (pricePop == null) {
                PopManager.show(
                    this,
                    "reasonable_price",
                    mPresenter!!.getCompose(),
                    { pricePop = it; pricePop?.showAsDropDown(view, this@QualificationActivity.dp2px(-39f), this@QualificationActivity.dp2px(-15f)) },
                    {
                        val price = App.app.price
                        val key = if (it == price.size) null else price[it].dictKey
                        mPresenter!!.setPrice(key)
                        mPresenter!!.refresh()
                        pricePop!!.dismiss()
                    }
                )
            }
            pricePop?.showAsDropDown(view, dp2px(-39f), dp2px(-15f))
        })
        mRecruitCity.setOnClickListener(NoDoubleClickListener {
            // onActivityResult matches request code 10010 to apply the chosen city.
            show(this, CityActivity::class.java, 10010)
        })
    }

    override fun loadSuccess(data: ArrayList<QualificationData>, isFirstLoad: Boolean) {
        // A full page of 10 means another page may exist. With 10 items, load-more stays enabled.
        // With 7 items on a first load, only stopPullBehavior runs. With 7 items on a later load,
        // the layout is told the list is finished.
        hasMore = data.size == 10
        if (hasMore) {
            mRecruitRefresh.stopPullBehavior()
        } else if (isFirstLoad) {
            mRecruitRefresh.stopPullBehavior()
        } else {
            mRecruitRefresh.loadOver()
        }
        // A first load replaces the list contents, and later pages append to it.
        if (isFirstLoad && !mList.isEmpty()) mList.clear()
        mList.addAll(data)
        adapter.notifyDataSetChanged()
        showContent(isFirstLoad)
    }

    private fun showContent(firstLoad: Boolean) {
        // The empty view appears only after a first load that leaves no rows; any later load with
        // content hides it again.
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

    override fun getLayoutId(): Int {
        return R.layout.activity_recruit
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 10010) {
            // The chosen city id arrives in the "city" extra and is 0 if that extra is absent.
            mPresenter!!.setAreaId(data!!.getIntExtra("city", 0))
            mPresenter!!.refresh()
        }
    }

}
