/*
 * Lists the user's processing entries with delete and edit actions. The presenter's load result
 * replaces the contents of the list the adapter reads. A delete click stores the id and asks the
 * presenter, and deleteSuccess then removes that row locally instead of reloading. Coming back
 * from the editor with RESULT_OK reloads everything.
 */
package com.dravadex.qualifications.ui.my.agency

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.AgencyAdapter
import com.dravadex.qualifications.ui.processing.QuickProcessingActivity
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.entity.ProcessingBody
import kotlinx.android.synthetic.main.activity_list.*

class AgencyActivity : BaseViewImplActivity<AgencyContract.Presenter>(),
    AgencyContract.View {
    // Shared with the adapter by reference, so it is edited in place and each change is followed
    // by notifyDataSetChanged.
    private val list = ArrayList<ProcessingBody>()
    private lateinit var adapter: AgencyAdapter
    // Holds the id of the last delete request, since deleteSuccess carries no id.
    private var selectedId = 0

    override fun initObject() {
        setPresenter(AgencyPresenter(this))
        setTitleText("我代办的资质")

        mRecycler.layoutManager = LinearLayoutManager(this)
        adapter = AgencyAdapter(
            list, { id ->
                selectedId = id
                mPresenter!!.delete(selectedId.toString())
            }, { body ->
                startActivityForResult(
                    Intent(
                        this,
                        QuickProcessingActivity::class.java
                    )
                        .putExtra(IConstants.DATA, body),
                    1000
                )
            }
        )
        mRecycler.adapter = adapter
    }

    override fun initData() {
        mPresenter!!.getData()
    }

    override fun loadSuccess(data: ArrayList<ProcessingBody>) {
        if (!list.isEmpty()) {
            list.clear()
        }
        list.addAll(data)
        adapter.notifyDataSetChanged()
        showContent()
    }

    private fun showContent() {
        // An empty list shows the empty view. Otherwise the two views are swapped only when the
        // empty view is showing, such as after a reload that goes from 0 rows to 3.
        when {
            list.isEmpty() -> {
                mEmptyView.visibility = View.VISIBLE
                mRecycler.visibility = View.GONE
            }
            mEmptyView.visibility == View.VISIBLE -> {
                mEmptyView.visibility = View.GONE
                mRecycler.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 must match the one used when opening the editor, and a cancelled edit
        // does not reload.
        if (1000 == requestCode && RESULT_OK == resultCode) {
            mPresenter!!.getData()
        }
    }

    override fun deleteSuccess() {
        showToast("删除成功")
        list.removeIf { it.id == selectedId }
        adapter.notifyDataSetChanged()
        showContent()
    }

    override fun getLayoutId() = R.layout.activity_list
}
