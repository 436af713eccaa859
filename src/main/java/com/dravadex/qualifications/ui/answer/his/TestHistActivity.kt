/*
 * Shows the user's exam history as a paged list that supports pull-to-refresh. initObject sets the
 * presenter, and initData starts the first refresh and attaches the adapter to the shared list.
 * Pulling down clears the list and refreshes, and pulling up loads the next page only while more
 * pages are expected. loadSuccess appends each page, updates hasMore and shows the empty view when
 * nothing has loaded.
 */
package com.dravadex.qualifications.ui.answer.his

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.TestHisRecord
import com.zq.common.widget.SmartPullableLayout

class TestHistActivity:BaseViewImplActivity<TestHisContract.Presenter>(), TestHisContract.View {


    override fun getLayoutId(): Int = R.layout.activity_test_hist

    /**
     * Set only by loadSuccess, so it describes the most recent response.
     */
    private var hasMore = false
    var list: ArrayList<TestHisRecord> = ArrayList()
    private lateinit var adapter: TestHisAdapter

    override fun initObject() {
        super.initObject()
        setPresenter(TestHisPresenter(this))
    }

    override fun initData() {

        super.initData()
        findViewById<TextView>(R.id.mTitle).text = "我的考试记录"
        // loadSuccess uses the lateinit adapter, so the adapter must be assigned before any
        // response reaches it.
        mPresenter!!.refresh()
        findViewById<RecyclerView>(R.id.mRecruitList).layoutManager = LinearLayoutManager(this)
        adapter = TestHisAdapter(list, this)
        findViewById<RecyclerView>(R.id.mRecruitList).adapter = adapter

    }

    override fun initListener() {
        super.initListener()
        findViewById<SmartPullableLayout>(R.id.mRecruitRefresh).setOnPullListener({
            // The list is cleared before refreshing because loadSuccess only appends, so the first
            // page replaces the old rows instead of following them.
            list.clear()
            mPresenter!!.refresh()
        }, {
            if (hasMore) {
                mPresenter!!.loadMore()
            } else {
                // When no more pages are expected, the gesture ends at once and no request is
                // sent.
                findViewById<SmartPullableLayout>(R.id.mRecruitRefresh).loadOver()
            }
        })
    }

    override fun loadSuccess(records: ArrayList<TestHisRecord>?) {
        // Both pull states are ended on every response, whether it came from a refresh or a
        // load-more. A full page of 10 means another page may follow; otherwise paging is over.
        hasMore = records?.size == 10
        findViewById<SmartPullableLayout>(R.id.mRecruitRefresh).stopPullBehavior()
        if (!hasMore) findViewById<SmartPullableLayout>(R.id.mRecruitRefresh).loadOver()
        if (records != null) {
            list.addAll(records)
            adapter.notifyDataSetChanged()
        }
        // This checks the accumulated list, not the latest page. For example, a page of 10
        // followed by an empty page leaves 10 rows, so the empty view stays hidden.
        if (list.size == 0) {
            findViewById<View>(R.id.mEmptyView).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.mEmptyView).visibility = View.GONE
        }
    }

}
