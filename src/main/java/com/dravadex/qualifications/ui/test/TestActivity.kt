/*
 * Shows a paged list of test records and opens AnswerActivity for a tapped record, passing its
 * paper id, exam id and title as extras. Pages come from TestPresenter: every resume and every
 * pull-down call refresh, and a pull-up calls loadMore only while hasMore is set. Results arrive
 * in loadSuccess, which replaces the list on a first load and appends otherwise. loadSuccess then
 * swaps between the empty view and the list.
 */
package com.dravadex.qualifications.ui.test

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.TestAdapter
import com.dravadex.qualifications.ui.answer.AnswerActivity
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.TestRecord
import kotlinx.android.synthetic.main.activity_recruit.*

class TestActivity : BaseViewImplActivity<TestContract.Presenter>(), TestContract.View {

    private val mList = arrayListOf<TestRecord>()

    private lateinit var adapter: TestAdapter

    // Set by each successful load and read by the pull-up handler to choose between loadMore and
    // ending the load.
    private var hasMore = false

    override fun getLayoutId(): Int {
        return R.layout.activity_recruit
    }

    override fun initObject() {
        setPresenter(TestPresenter(this))
        setTitleText("考试信息列表")
        mRecruitList.layoutManager = LinearLayoutManager(this)
        adapter = TestAdapter(mList) { data ->
            val intent = Intent(this, AnswerActivity::class.java)
            intent.putExtra("testPaperId", data.testPaperId)
            intent.putExtra("examId", data.examId)
            intent.putExtra("examPaperTitle", data.examPaperTitle)
            startActivity(intent)

        }
        mRecruitList.adapter = adapter
    }

    override fun onResume() {
        // Reloads from the first page on every resume, so coming back from AnswerActivity
        // re-fetches the list.
        mPresenter!!.refresh()
        super.onResume()
    }

    override fun initListener() {
        mRecruitRefresh.setOnPullListener({
            mPresenter!!.refresh()
        }, {
            if (hasMore) {
                mPresenter!!.loadMore()
            } else {
                mRecruitRefresh.loadOver()
            }
        })
    }

    override fun loadSuccess(data: ArrayList<TestRecord>, isFirstLoad: Boolean) {
        // A page of exactly 10 records means more may follow. For example, a load-more returning 7
        // records clears hasMore and ends loading with loadOver.
        hasMore = data.size == 10
        if (hasMore || isFirstLoad) {
            mRecruitRefresh.stopPullBehavior()
        } else {
            mRecruitRefresh.loadOver()
        }
        // Only a first load clears the list, so load-more pages append after earlier ones.
        if (isFirstLoad && mList.isNotEmpty()) {
            mList.clear()
        }
        mList.addAll(data)
        adapter.notifyDataSetChanged()

        showContent(isFirstLoad)
    }

    private fun showContent(firstLoad: Boolean) {
        // The empty view shows only when a first load yields nothing. An empty load-more keeps the
        // existing list visible.
        if (firstLoad && mList.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
            mRecruitList.visibility = View.GONE
        } else {
            if (mEmptyView.visibility == View.VISIBLE) {
                mEmptyView.visibility = View.GONE
                mRecruitList.visibility = View.VISIBLE
            }
        }
    }

    override fun loadFail() {
        // Only the pull indicator is stopped; the list keeps whatever it showed before.
        mRecruitRefresh.stopPullBehavior()
    }
}
