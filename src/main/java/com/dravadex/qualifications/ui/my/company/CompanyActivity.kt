/*
 * Lists the companies the user has published, loaded through CompanyPresenter, with a delete and
 * an edit action on each row. The activity owns list and hands that same ArrayList to
 * CompanyAdapter, so loadSuccess and deleteSuccess change it in place and then call
 * notifyDataSetChanged. A delete stores the row's id before asking the presenter, and
 * deleteSuccess later removes the rows with that id. An edit opens SellCompanyActivity with
 * request code 1000, and an OK result reloads the whole list.
 */
package com.dravadex.qualifications.ui.my.company

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.CompanyAdapter
import com.dravadex.qualifications.ui.input.company.sell.SellCompanyActivity
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.entity.CompanyData
import kotlinx.android.synthetic.main.activity_list.*

class CompanyActivity : BaseViewImplActivity<CompanyContract.Presenter>(), CompanyContract.View {

    private lateinit var adapter: CompanyAdapter
    private val list = ArrayList<CompanyData>()
    // Id of the row whose delete was last requested. deleteSuccess reads it to know which entries
    // to drop.
    private var id = 0

    override fun initObject() {
        setPresenter(CompanyPresenter(this))
        setTitleText("我发布的企业")

        mRecycler.layoutManager = LinearLayoutManager(this)
        // The first callback receives the row's Int id, which is saved and sent as a string. The
        // second callback passes its value to the edit screen under IConstants.DATA.
        adapter = CompanyAdapter(list, {
            id = it
            mPresenter!!.delete(it.toString())
        }) {
            startActivityForResult(
                Intent(this, SellCompanyActivity::class.java)
                    .putExtra(IConstants.DATA, it), 1000
            )
        }
        mRecycler.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_list
    }

    override fun initData() {
        mPresenter!!.getData()
    }

    override fun loadSuccess(data: ArrayList<CompanyData>) {
        // The server list replaces the old contents completely, so a reload after editing leaves
        // no stale rows.
        if (list.isNotEmpty()) list.clear()
        list.addAll(data)
        adapter.notifyDataSetChanged()

        showContent()
    }

    private fun showContent() {
        // When the list has items and the recycler is already showing, neither branch matches and
        // the views stay as they are.
        when {
            //发布列表为空
            list.isEmpty() -> {
                mEmptyView.visibility = View.VISIBLE
                mRecycler.visibility = View.GONE
            }
            //列表不为空，隐藏空布局
            mEmptyView.visibility == View.VISIBLE -> {
                mEmptyView.visibility = View.GONE
                mRecycler.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the edit request code combined with RESULT_OK triggers a refetch; a cancelled edit
        // keeps the current list.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            mPresenter!!.getData()
        }
    }

    override fun deleteSuccess() {
        showToast("删除成功")
        // Every entry whose id equals the saved id is removed, so duplicates of that id disappear
        // together.
        list.removeIf { it.id == id }
        adapter.notifyDataSetChanged()
    }

}
