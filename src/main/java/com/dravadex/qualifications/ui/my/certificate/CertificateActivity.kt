/*
 * Lists the user's certificates with delete, edit and view actions. Loaded data replaces the
 * contents of the list the adapter reads. A delete click stores the id and asks the presenter, and
 * deleteSuccess removes that row locally and sets RESULT_OK for whoever opened this screen. Edits
 * return through request code 100 and trigger a reload, while viewing opens the resume screen with
 * the id.
 */
package com.dravadex.qualifications.ui.my.certificate

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.RecruitAdapter
import com.dravadex.qualifications.ui.input.certificate.CertificateInputActivity
import com.dravadex.qualifications.ui.resume.ResumeActivity
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.constant.IConstants
import com.zq.common.entity.CertificateInputBody
import kotlinx.android.synthetic.main.activity_list.*

class CertificateActivity : BaseViewImplActivity<CertificateContract.Presenter>(),
    CertificateContract.View {
    private val list = ArrayList<CertificateInputBody>()
    private lateinit var adapter: RecruitAdapter
    // Set by both the delete and the view clicks, but deleteSuccess reads it, so it must still
    // hold the deleted id when the reply arrives.
    private var selectedId = 0

    override fun initObject() {
        setPresenter(CertificatePresenter(this))
        setTitleText("个人证书")

        mRecycler.layoutManager = LinearLayoutManager(this)
        adapter = RecruitAdapter(
            list, 1, { id ->
                selectedId = id
                mPresenter!!.delete(selectedId)
            }, { certificate ->
                startActivityForResult(
                    Intent(this, CertificateInputActivity::class.java)
                        .putExtra(IConstants.DATA, certificate),
                    100
                )
            }, { id ->
                selectedId = id
                startActivity(Intent(this, ResumeActivity::class.java).putExtra("id", selectedId))
            }
        )
        mRecycler.adapter = adapter
    }

    override fun initData() {
        mPresenter!!.getData()
    }

    override fun loadSuccess(data: ArrayList<CertificateInputBody>) {
        if (!list.isEmpty()) {
            list.clear()
        }
        list.addAll(data)
        adapter.notifyDataSetChanged()
        showContent()
    }

    // Views change only when the list is empty or the empty view is showing. For example, going
    // from 2 rows to 0 shows the empty view, and going from 2 to 1 changes nothing.
    private fun showContent() {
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
        if (100 == requestCode && RESULT_OK == resultCode) {
            mPresenter!!.getData()
        }
    }

    override fun deleteSuccess() {
        showToast("删除成功")
        // Lets a caller that started this screen for a result see that a certificate was removed.
        setResult(RESULT_OK)
        list.removeIf { it.id == selectedId }
        adapter.notifyDataSetChanged()
        showContent()
    }

    override fun getLayoutId() = R.layout.activity_list
}
