package com.dravadex.qualifications.fragment.collection.recruit

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.RecruitAdapter
import com.dravadex.qualifications.ui.my.collection.CollectionActivity
import com.dravadex.qualifications.ui.resume.ResumeActivity
import com.zq.common.architecture.BaseViewImplFragment
import com.zq.common.entity.CertificateInputBody
import kotlinx.android.synthetic.main.fragment_list.*

/**
 * 收藏的招聘
 */
class CollectionRecruitFragment : BaseViewImplFragment<CollectionRecruitContract.Presenter>(),
        CollectionRecruitContract.View {

    private lateinit var adapter: RecruitAdapter
    private val mList = ArrayList<CertificateInputBody>()
    private var hasMore = false
    // Holds the memberId of the row last deleted or opened; deleteSuccess removes rows whose
    // memberId equals it.
    private var recruitId: Int = 0


    override fun getLayoutId(): Int = R.layout.fragment_list

    override fun initObject() {
        setPresenter(CollectionRecruitPresenter(this))
        mRecycler.layoutManager = LinearLayoutManager(context)
        // Both callbacks store the row's memberId first (delete gets the favourite id), so a later
        // deleteSuccess or activity result knows which rows to remove.
        adapter = RecruitAdapter(list = mList, type = 2, delete = {
            recruitId = mList.first { c -> c.id == it }.memberId
            mPresenter!!.delete(it)
        }, click = {
            recruitId = it
            startActivityForResult(Intent(context, ResumeActivity::class.java).putExtra("id", it).putExtra("type", 1), 100)
        })
        mRecycler.adapter = adapter
    }

    override fun initListener() {
        // The local list is emptied before the first page is requested again.
        mHomePageRefresh.setOnPullListener(onRefresh = {

            mPresenter!!.clear()
            mList.clear()
            mPresenter!!.refresh()
        }) {
            if (hasMore) mPresenter!!.loadMore()
            else mHomePageRefresh.loadOver()
        }
        mEmptyView.setOnClickListener {
            mPresenter?.getData(true)
        }
    }

    override fun initData() {
        // Loads once here, unlike the qualification list, which reloads on each resume.
        mPresenter!!.getData(true)
    }


    override fun loadSuccess(data: ArrayList<CertificateInputBody>, isFirstLoad: Boolean) {
        // A first load replaces the list and a loadMore page is appended; a full page of 10 means
        // more pages may follow.
        if (isFirstLoad && mList.isNotEmpty()) mList.clear()
        hasMore = data.size == 10
        if (hasMore || isFirstLoad) mHomePageRefresh.stopPullBehavior() else mHomePageRefresh.loadOver()
        mList.addAll(data)
        // The empty view is also set here; showContent still decides the recycler's visibility.
        if (mList.size == 0) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
        showContent()
    }

    private fun showContent() {
        adapter.notifyDataSetChanged()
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

    // Request code 100 is the one used when ResumeActivity is started from a row tap in initObject.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 删除收藏简历成功
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            deleteSuccess()
        }
    }

    // The host activity must be a CollectionActivity, or the cast throws ClassCastException.
    override fun deleteSuccess() {
        showToast("收藏已取消")
        (activity as CollectionActivity).setResult(Activity.RESULT_OK)
        mList.removeIf { it.memberId == recruitId }
        showContent()
    }
}
