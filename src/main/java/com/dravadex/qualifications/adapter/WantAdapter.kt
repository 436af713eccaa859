/*
 * Binds a list of WantData records into rows inflated from item_information, one row per list
 * entry. onBindViewHolder passes each entry and its position to MyViewHolder.bindHolder, which
 * fills the text fields and sets up the action button. contentType picks the button mode: 0 opens
 * a call dialog through DialogManager, and any other value shows a delete button whose taps go to
 * onItemRemoveWantListener.
 */
package com.dravadex.qualifications.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.dravadex.qualifications.widget.DialogManager
import com.zq.common.entity.WantData
import com.zq.common.listener.NoDoubleClickListener

class WantAdapter(private val list: ArrayList<WantData>, private val contentType: Int) : RecyclerView.Adapter<WantAdapter.MyViewHolder>() {


    /**
     * item点击监听接口
     */
    interface OnItemRemoveWantListener {
        fun remove(ids: String, position: Int)
    }

    /**
     * Read when the button is tapped, not when the row is bound, so it can be set at any time;
     * while it is null, taps on the delete button do nothing.
     */
    var onItemRemoveWantListener: OnItemRemoveWantListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_information, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val data = list[position]

        holder.bindHolder(data, position)

    }

    inner class MyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bindHolder(data: WantData, position: Int) {

            view.findViewById<TextView>(R.id.informationName).text = data.userName
            view.findViewById<TextView>(R.id.informationLevel).text = "电话：" + data.userTelphone
            view.findViewById<TextView>(R.id.informationTime).text = "发布日期：" + data.createTime
            // Masks only 11-character numbers, keeping the first three and last four, so
            // "13812345678" shows as "138****5678"; other lengths are shown unchanged.
            if (data.userTelphone.length == 11) {
                var phoneStr = "${data.userTelphone.substring(0, 3)}****${data.userTelphone.substring(7, 11)}"
                view.findViewById<TextView>(R.id.informationLevel).text = "电话：" + phoneStr
            }
            // Only buyingType "1" is labelled as a company; every other value is labelled as a
            // qualification.
            view.findViewById<TextView>(R.id.informationCity).text = if (data.buyingType == "1") "类型：公司" else "类型：资质"
            view.findViewById<TextView>(R.id.informationNum).text = "理想价格：" + data.intentionalPrice
            // A non-empty createTime must have at least 10 characters, because substring(0, 10)
            // keeps only its first ten.
            if (!TextUtils.isEmpty(data.createTime)) {
                view.findViewById<TextView>(R.id.informationTime).text = "发布日期：" + data.createTime.substring(0, 10)
            }
            if (contentType == 0) {
                view.findViewById<TextView>(R.id.informationCall).text = "联系客服"
                view.findViewById<TextView>(R.id.informationCall).setOnClickListener(NoDoubleClickListener {
                    DialogManager.showCall(view.context)
                })
            } else {
                // Only status "1" attaches a remove listener. Other statuses get the grey
                // background and no listener.
                if (data.status.equals("1")) {
                    view.findViewById<TextView>(R.id.informationCall).setBackgroundResource(R.drawable.bg_button)
                    view.findViewById<TextView>(R.id.informationCall).setOnClickListener(NoDoubleClickListener {
                        // Reports the id as a string together with the position captured when this
                        // row was bound.
                        onItemRemoveWantListener?.remove(data.id.toString(), position)
                    })
                } else {
                    view.findViewById<TextView>(R.id.informationCall).setBackgroundResource(R.drawable.bg_button_gary)
                    // Recycled rows may still carry a delete listener from an earlier bind, so it
                    // is cleared here.
                    view.findViewById<TextView>(R.id.informationCall).setOnClickListener(null)
                }
                view.findViewById<TextView>(R.id.informationCall).text = "删除"
            }
        }
    }
}
