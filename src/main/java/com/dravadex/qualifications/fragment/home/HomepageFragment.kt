/*
 * Shows a home screen as a four-column grid whose rows come from a presenter, plus a notice list
 * and search entries. initObject must run first: it sets the presenter, the grid and the adapter.
 * A refresh is requested on first load, on pull and when the fragment is shown again. The
 * presenter answers through loadSuccess, notice or loadFail, which refill the two lists the
 * adapter reads from and redraw it.
 */
package com.dravadex.qualifications.fragment.home

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.GridLayoutManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.HomeAdapter
import com.dravadex.qualifications.fragment.company.CompanyActivity
import com.dravadex.qualifications.fragment.qualification.QualificationActivity
import com.dravadex.qualifications.ui.recruit.RecruitActivity
import com.dravadex.qualifications.widget.DialogManager
import com.zq.common.architecture.BaseViewImplFragment
import com.zq.common.entity.HomeData
import com.zq.common.entity.Notice
import kotlinx.android.synthetic.main.fragment_homepage.*

/**
 * 首页
 */
class HomepageFragment : BaseViewImplFragment<HomepageContract.Presenter>(),
    HomepageContract.View {

    // Both lists are the same instances given to the adapter, so they are only changed in place
    // and never reassigned.
    private val mList = ArrayList<HomeData>()
    private val notice = ArrayList<Notice>()
    private lateinit var adapter: HomeAdapter
    private lateinit var inputManager: InputMethodManager

    override fun getLayoutId(): Int {
        return R.layout.fragment_homepage
    }

    override fun initObject() {
        setPresenter(HomePresenter(this))
        inputManager = context!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val manager = GridLayoutManager(context, 4)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Type 1 items take one of four columns, so four share a row; any other type fills
                // a whole row, e.g. types 0,1,1,1,1 give one full row then one row of four.
                return if (mList[position].type != 1) {
                    4
                } else 1
            }
        }
        mHomePageList.layoutManager = manager
        // Base data fills the grid before the first refresh returns.
        mList.addAll(mPresenter!!.getBaseData())
        adapter = HomeAdapter(
            context!!, mList, notice,
            { type, text -> search(type, text) },
            { type, id -> search(type, "", id) },
            { hideKeyboard() },
            {DialogManager.showContent(context!!, notice[it])}
        )
        mHomePageList.adapter = adapter
    }

    private fun search(type: Int, text:String = "", id:Int = 0){
        // Type 1 opens companies, 2 opens qualifications, and any other value opens recruitment.
        val intent: Intent = if (type == 1) {
            Intent(context, CompanyActivity::class.java)
        } else if (type == 2) {
            Intent(context, QualificationActivity::class.java)
        } else {
            Intent(context, RecruitActivity::class.java)
        }
        // The id callback passes empty text, so it sends only "id"; a text search sends only
        // "searchText".
        if(TextUtils.isEmpty(text)){
            intent.putExtra("id", id)
        } else {
            intent.putExtra("searchText", text)
        }
        startActivity(intent)
        hideKeyboard()
    }

    override fun initData() {
        mPresenter!!.refresh()
    }

    override fun initListener() {
        mHomePageRefresh.setOnPullListener({ mPresenter!!.refresh() }) { mHomePageRefresh.loadOver() }
        // Returning false leaves scrolling to the list while the adapter drops focus.
        mHomePageList.setOnTouchListener { _, _ ->
            adapter.clearFocus()
            false
        }
    }

    override fun loadSuccess(data: ArrayList<HomeData>) {
        // Stops the pull indicator before the rows are replaced.
        mHomePageRefresh.loadOver()
        if (mList.isNotEmpty()) {
            mList.clear()
        }
        mList.addAll(data)
        adapter.notifyDataSetChanged()
    }

    override fun notice(data: ArrayList<Notice>){
        this.notice.clear()
        this.notice.addAll(data)
        adapter.notifyDataSetChanged()
    }

    // Only redraws; the lists are left unchanged.
    override fun loadSuccess() {
        adapter.notifyDataSetChanged()
    }

    override fun loadFail() {
        mHomePageRefresh.stopPullBehavior()
    }

    private fun hideKeyboard(){
        val window = activity!!.window
        val wl = window.attributes
        // Nothing is hidden when the soft input mode is already state-hidden or when no view has
        // focus.
        if (wl.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity!!.currentFocus != null) {
                inputManager.hideSoftInputFromWindow(
                    activity!!.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            mPresenter!!.refresh()
        }
    }
}
