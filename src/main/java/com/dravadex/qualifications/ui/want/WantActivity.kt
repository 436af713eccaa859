/*
 * Shows want entries in pages of 10. When type is 0 it lists all entries and adds a publish menu;
 * otherwise it lists only the current user's entries. Pulling down calls refresh, and pulling up
 * calls loadMore only while the last page came back full. loadSuccess either replaces or appends,
 * and loadFail stops the pull indicator. Deleting an entry goes through a confirm dialog, then the
 * presenter's removeWant, then removeSucc, which drops the row at the given position. Returning
 * from the add screen with RESULT_OK triggers a refresh.
 */
package com.dravadex.qualifications.ui.want

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.WantAdapter
import com.dravadex.qualifications.ui.want.add.WantAddActivity
import com.dravadex.qualifications.utils.DialoghintUtils
import com.dravadex.qualifications.utils.show
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.entity.WantData
import kotlinx.android.synthetic.main.activity_recruit.*

class WantActivity : BaseViewImplActivity<WantContract.Presenter>(),
    WantContract.View, WantAdapter.OnItemRemoveWantListener {

    override fun getLayoutId() = R.layout.activity_recruit

    // Read from the intent, defaulting to 0. The same value is passed to both the presenter and
    // the adapter, so the title, the query and the rows all stay consistent.
    private var type = 0

    private val mList = ArrayList<WantData>()
    private lateinit var adapter: WantAdapter

    // Set by each loadSuccess and read by the pull-up handler.
    private var hasMore: Boolean = false

    override fun initObject() {
        type = intent.getIntExtra(IConstants.TYPE, 0)
        if (type == 0) {
            setTitleText("求购信息列表")
            setMenuText("发布") {
                // The request code 10010 is matched in onActivityResult to trigger a refresh once
                // an entry has been added.
                show(this, WantAddActivity::class.java, 10010)
            }

        } else {
            setTitleText("我的求购信息")
        }
        setPresenter(WantPresenter(this, type))
        mRecruitList.layoutManager = LinearLayoutManager(this)
        adapter = WantAdapter(mList, type)
        adapter.onItemRemoveWantListener = this
        mRecruitList.adapter = adapter
    }

    override fun initData() {
        mPresenter?.refresh() ?: throw NullPointerException()
    }

    override fun initListener() {

        mRecruitRefresh.setOnPullListener({
            mPresenter?.refresh() ?: throw NullPointerException()
        }, {
            // When the last page was short, no request is sent and the footer simply shows that
            // loading is over.
            if (hasMore) {
                mPresenter?.loadMore() ?: throw NullPointerException()
            } else {
                mRecruitRefresh.loadOver()
            }
        })
    }


    override fun remove(ids: String, position: Int) {

        DialoghintUtils()
            .init(this)
            .setTitle("温馨提示！")
            .setContent("是否要删除其这条记录")
            .setClose("取消")
            .setOnclick(object : DialoghintUtils.ButtonOnClickListener {
                override fun close(alertDialog: AlertDialog?) {
                }

                override fun confirm(alertDialog: AlertDialog?) {
                    mPresenter?.removeWant(ids, position)
                }

            }).show()
    }

    override fun removeSucc(position: Int) {
        // The position comes from the adapter when the dialog opens. If mList changes before the
        // delete succeeds, this index may point at a different row.
        mList.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    override fun loadSuccess(data: ArrayList<WantData>, isFirstLoad: Boolean) {

        // A full page of exactly 10 items means more pages may exist. For example, 10 items sets
        // hasMore to true, while 7 items sets it to false.
        hasMore = data.size == 10

        // Only a short load-more page marks loading as over. A first load always just stops the
        // indicator, so pulling up is still allowed afterwards.
        if (hasMore.not() && isFirstLoad.not()) {
            mRecruitRefresh.loadOver()
        } else {
            mRecruitRefresh.stopPullBehavior()
        }

        // A first load replaces the rows, and a load-more appends to them.
        if (isFirstLoad && mList.isNotEmpty()) {
            mList.clear()
        }
        mList.addAll(data)

        adapter.notifyDataSetChanged()

        showContent(isFirstLoad)
    }

    private fun showContent(firstLoad: Boolean) {

        // The empty view appears only after a first load that returns nothing. Any later load
        // hides it again if it is showing.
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
        mRecruitRefresh.stopPullBehavior()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            mPresenter?.refresh() ?: throw NullPointerException()
        }
    }
}
