/*
 * Shows favourited qualifications in a pull-to-refresh list and drives the presenter for first
 * loads, refreshes and further pages. The presenter created in initObject calls back loadSuccess,
 * which updates mList (the list the adapter displays), sets hasMore and switches between the empty
 * view and the list.
 */
package com.dravadex.qualifications.fragment.collection.qualification

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.QualificationsInformationAdapter
import com.zq.common.architecture.BaseViewImplFragment
import com.zq.common.entity.QualificationData
import kotlinx.android.synthetic.main.fragment_list.*

/**
 * 收藏的资质
 */
class CollectionQualificationFragment :
    BaseViewImplFragment<CollectionQualificationContract.Presenter>(),
    CollectionQualificationContract.View {

    private lateinit var adapter: QualificationsInformationAdapter
    private val mList: ArrayList<QualificationData> = ArrayList()
    private var hasMore = false


    override fun getLayoutId(): Int = R.layout.fragment_list

    override fun initObject() {
        setPresenter(CollectionQualificationPresenter(this))
        mRecycler.layoutManager = LinearLayoutManager(context)
        adapter = QualificationsInformationAdapter(mList)
        mRecycler.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Requests the first page on every resume, so the list is reloaded whenever the fragment
        // returns to the foreground.
        mPresenter!!.getData(true)
    }


    override fun initData() {
    }

    override fun initListener() {
        mHomePageRefresh.setOnPullListener(onRefresh = {
            mPresenter!!.clear()
            mPresenter!!.refresh()
        }) {
            // hasMore comes from the size of the last page; when that page was short, pulling up
            // only ends with loadOver and sends no request.
            if (hasMore) mPresenter!!.loadMore()
            else mHomePageRefresh.loadOver()
        }
        mEmptyView.setOnClickListener {
            mPresenter?.getData(true)
        }
    }

    override fun loadSuccess(data: ArrayList<QualificationData>, isFirstLoad: Boolean) {
        // A first load replaces the shown list; a loadMore page is appended to it. A full page of
        // 10 means more pages may follow.
        if (isFirstLoad && mList.isNotEmpty()) mList.clear()
        hasMore = data.size == 10
        // For example, a loadMore page of 4 rows gives hasMore false and is not a first load, so
        // loadOver marks the end; a first load of 4 rows still just stops the pull.
        if (hasMore || isFirstLoad) mHomePageRefresh.stopPullBehavior() else mHomePageRefresh.loadOver()
        mList.addAll(data)
        adapter.notifyDataSetChanged()
        showContent()
    }

    private fun showContent() {
        if (mList.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
            mRecycler.visibility = View.GONE
        } else {
            if (mEmptyView.visibility == View.VISIBLE) {
                mEmptyView.visibility = View.GONE
                mRecycler.visibility = View.VISIBLE
            }
        }
    }
}
