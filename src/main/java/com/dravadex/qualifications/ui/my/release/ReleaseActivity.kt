/*
 * Shows the user's published qualifications in a list where each row can be deleted or opened for
 * editing. The presenter loads rows into `list`, which the adapter shares. A delete tap records
 * the row id in `id` before calling the presenter, so `deleteSuccess` knows which rows to drop. An
 * edit opens SellQualificationActivity with request code 1000, and a RESULT_OK answer makes the
 * screen reload everything. After a delete, RESULT_OK is also set, so the caller can tell that
 * data changed.
 */
package com.dravadex.qualifications.ui.my.release

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.ReleaseAdapter
import com.dravadex.qualifications.ui.input.qualifications.sell.SellQualificationActivity
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.entity.QualificationData
import kotlinx.android.synthetic.main.activity_list.*

class ReleaseActivity : BaseViewImplActivity<ReleaseContract.Presenter>(), ReleaseContract.View {

    private lateinit var adapter: ReleaseAdapter
    private val list = ArrayList<QualificationData>()

    // Id from the most recent delete tap, read back in deleteSuccess to pick the rows to remove.
    private var id = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_list
    }

    override fun initObject() {
        setPresenter(ReleasePresenter(this))
        setTitleText("我发布的资质")
        mRecycler.layoutManager = LinearLayoutManager(this)
        // The first callback gets a row id and starts a delete. The second puts its argument in
        // the DATA extra and uses request code 1000, which onActivityResult checks.
        adapter = ReleaseAdapter(list, {
            id = it
            mPresenter!!.delete(it.toString())
        }, {
            startActivityForResult(Intent(this, SellQualificationActivity::class.java).putExtra(IConstants.DATA, it),1000)
        })
        mRecycler.adapter = adapter
    }

    override fun initData() {
        mPresenter!!.getData()
    }

    override fun loadSuccess(data: ArrayList<QualificationData>) {
        // Clearing and refilling the same list keeps the adapter pointed at the instance it was
        // given, so notifyDataSetChanged shows the new rows.
        if (list.isNotEmpty()) list.clear()
        list.addAll(data)
        adapter.notifyDataSetChanged()
        showContent()
    }

    private fun showContent() {
        if (list.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
            mRecycler.visibility = View.GONE
        } else {
            // The recycler is shown again only after an earlier empty result hid it.
            if (mEmptyView.visibility == View.VISIBLE) {
                mEmptyView.visibility = View.GONE
                mRecycler.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            mPresenter!!.getData()
        }
    }

    override fun deleteSuccess() {
        showToast("删除成功")
        setResult(Activity.RESULT_OK)
        // Removes every row whose non-null id equals the stored id, without fetching the list
        // again.
        list.removeIf {
            it.id != null && it.id == id
        }
        adapter.notifyDataSetChanged()
    }
}
