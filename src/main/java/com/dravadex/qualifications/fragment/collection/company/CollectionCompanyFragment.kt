/*
 * Shows collected companies as a paged list with pull-to-refresh and load-more. The presenter is
 * created in initObject and fetches page 1 on every resume. It sends pages to loadSuccess, which
 * fills mList behind the adapter, sets hasMore and settles the pull widget. showContent then
 * switches between the empty view and the list.
 */
package com.dravadex.qualifications.fragment.collection.company

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.CompanyInformationAdapter
import com.zq.common.architecture.BaseViewImplFragment
import com.zq.common.entity.CompanyData
import kotlinx.android.synthetic.main.fragment_list.*

import java.util.ArrayList

class CollectionCompanyFragment : BaseViewImplFragment<CollectionCompanyContract.Presenter>(),
    CollectionCompanyContract.View {


    private val mList=ArrayList<CompanyData>()
    private lateinit var adapter: CompanyInformationAdapter
    /**
     * Set by each loadSuccess; decides whether a pull-up asks for another page or just ends
     * loading.
     */
    private var hasMore = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_list
    }

    override fun initObject() {
        setPresenter(CollectionCompanyPresenter(this))
        mRecycler.layoutManager = LinearLayoutManager(context)
        adapter = CompanyInformationAdapter(mList)
        mRecycler.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 each time the fragment comes back into view, replacing the current
        // items.
        mPresenter!!.getData(true)
    }

    override fun initData() {

    }

    override fun initListener() {
        mHomePageRefresh.setOnPullListener({
            mPresenter!!.clear()
            mPresenter!!.refresh()
        }, {
            // If the last page had 7 items, hasMore is false, so a pull-up ends loading without a
            // request.
            if (hasMore) {
                mPresenter!!.loadMore()
            } else {
                mHomePageRefresh.loadOver()
            }
        })
    }

    override fun loadSuccess(data: ArrayList<CompanyData>, isFirstLoad: Boolean) {
        // A first load replaces the shown items; a loadMore page is appended to them.
        if (mList.isEmpty() || !isFirstLoad) {
        } else {
            mList.clear()
        }
        // a full page of 10 means more pages may follow
        hasMore = data.size == 10
        // Only a short appended page ends paging; a short first page just stops the pull
        // animation.
        if (!hasMore && !isFirstLoad) {
            mHomePageRefresh.loadOver()
        } else {
            mHomePageRefresh.stopPullBehavior()
        }
        mList.addAll(data)
        adapter.notifyDataSetChanged()
        showContent()
    }

    private fun showContent() {
        if(mList.isEmpty()){
            mEmptyView.visibility= View.VISIBLE
            mRecycler.visibility=View.GONE
        }else{
            if(mEmptyView.visibility == View.VISIBLE){
                mEmptyView.visibility= View.GONE
                mRecycler.visibility=View.VISIBLE
            }
        }
    }

}
