/*
 * Shows a paged, pull-to-refresh list of CertificateInputBody records and hands paging to
 * RecruitPresenter. initObject wires the presenter, menu action and adapter, initData starts the
 * first refresh, and the presenter calls back into loadSuccess or loadFail. The activity and
 * adapter share mList: a refresh replaces its contents, a load-more appends to them, and hasMore
 * decides whether a pull-up asks the presenter for another page.
 */
package com.dravadex.qualifications.ui.recruit

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.RecruitAdapter
import com.dravadex.qualifications.ui.input.certificate.CertificateInputActivity
import com.dravadex.qualifications.ui.resume.ResumeActivity
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.CertificateInputBody
import kotlinx.android.synthetic.main.activity_recruit.*

class RecruitActivity : BaseViewImplActivity<RecruitContract.Presenter>(), RecruitContract.View {

    // The intent's search text, or empty if none was given, is reused on every refresh, including
    // pull-down.
    private var searchText = ""
    // Set only in loadSuccess. It starts false, so a pull-up before any page arrives just ends
    // loading.
    private var hasMore = false
    private val mList = ArrayList<CertificateInputBody>()

    private lateinit var adapter: RecruitAdapter
    override fun initObject() {
        setPresenter(RecruitPresenter(this))
        setTitleText("公司招聘")
        setMenuText("发布") {
            startActivity(Intent(mContext, CertificateInputActivity::class.java))
        }
        searchText = intent.getStringExtra("searchText") ?: ""
        mRecruitList.layoutManager = LinearLayoutManager(this)
        // The click callback's value is passed on as the "id" extra, which ResumeActivity reads
        // with getIntExtra.
        adapter = RecruitAdapter(mList) {
            startActivity(Intent(this, ResumeActivity::class.java).putExtra("id", it))
        }
        mRecruitList.adapter = adapter
    }

    override fun initData() {
        mPresenter!!.refresh(searchText)
    }

    override fun initListener() {
        // The first callback reloads from page one. The second asks for another page only while
        // the last reply was full.
        mRecruitRefresh.setOnPullListener(
            { mPresenter!!.refresh(searchText) },
            {
                if (hasMore) {
                    mPresenter!!.loadMore()
                } else {
                    mRecruitRefresh.loadOver()
                }
            })
    }

    override fun loadSuccess(data: ArrayList<CertificateInputBody>, isFirstLoad: Boolean) {
        // A full page of 10 items means more may follow
        hasMore = data.size == 10
        // A first load always just stops the pull animation, even when the page is short. A later
        // short page, such as 4 items on page 3, marks loading as over so no further pages are
        // asked for.
        if (hasMore || isFirstLoad) {
            mRecruitRefresh.stopPullBehavior()
        } else {
            mRecruitRefresh.loadOver()
        }
        // A refresh replaces the list, while a load-more keeps the old items and appends the new
        // page.
        if (isFirstLoad && mList.isNotEmpty()) mList.clear()
        mList.addAll(data)
        adapter.notifyDataSetChanged()
        showContent(isFirstLoad)
    }

    private fun showContent(firstLoad: Boolean) {
        // The empty view appears only after a first load that returned nothing. Any later result
        // with items swaps the list back in.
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

    override fun getLayoutId() = R.layout.activity_recruit

}
