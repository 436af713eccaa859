/*
 * Shows a dialog listing customer phone numbers in a RecyclerView backed by the phone list. The
 * numbers come from the app-wide App.app.call cache when it already holds entries. Otherwise they
 * are requested as the "customer_telephone" static data, stored in that cache and then shown. Both
 * paths end in setData, which appends each entry's dictValue and refreshes the adapter.
 */
package com.dravadex.qualifications.widget

import android.app.Dialog
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.CallAdapter
import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.App
import com.zq.common.architecture.SchedulersTransformer
import com.zq.common.base.BaseActivity
import com.zq.common.base.BaseData
import com.zq.common.entity.StaticData
import com.zq.common.utils.ApiUtils

class CallDialog(val mContext: Context) : Dialog(mContext, R.style.commonDialogStyle) {
    private val phone = arrayListOf<String>()
    private lateinit var adapter: CallAdapter

    init {

        val view = View.inflate(context, R.layout.layout_dialog_call, null)
        this.setContentView(view)
        view.findViewById<RecyclerView>(R.id.mDialogList).layoutManager = LinearLayoutManager(context)
        // The adapter wraps this same phone list object, so later additions appear after
        // notifyDataSetChanged. It has to exist before initData runs, because setData notifies it.
        adapter = CallAdapter(phone)
        view.findViewById<RecyclerView>(R.id.mDialogList).adapter = adapter
        initData()

    }

    private fun initData() {

        if (App.app.call.isEmpty()) {
            getData()
        } else {
            setData(App.app.call)
        }

    }

    private fun getData() {
        // The request is bound to the host's lifecycle, so mContext must be a BaseActivity or the
        // cast throws ClassCastException.
        ApiUtils.getApi().getStatic("customer_telephone")
                .compose(SchedulersTransformer.io_ui())
                .compose((mContext as BaseActivity).bindToLifecycle<BaseData<ArrayList<StaticData>>>())
                .subscribe(object : RespSubscriber<BaseData<ArrayList<StaticData>>>(context) {
                    override fun success(t: BaseData<ArrayList<StaticData>>) {
                        val data = t.data
                        // A response without data leaves both the cache and the list unchanged.
                        if (data != null) {
                            App.app.call.clear()
                            App.app.call.addAll(data)
                            setData(App.app.call)
                        }

                    }

                })
    }


    private fun setData(call: ArrayList<StaticData>) {
        phone.addAll(call.map { it.dictValue })
        adapter.notifyDataSetChanged()
    }


}
