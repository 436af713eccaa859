/*
 * Binds a list of ProcessingBody records into item_information rows that hide the call view and
 * show the control row. Each row's delete and edit icons are tinted and clickable only when the
 * record's status is 1. Delete first asks for confirmation through DialogManager.showTip and then
 * hands the record id to the delete callback, while edit passes the whole record. The adapter
 * never changes its own list, so the caller must update it and notify.
 */
package com.dravadex.qualifications.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.dravadex.qualifications.widget.DialogManager
import com.zq.common.entity.ProcessingBody
import com.zq.common.listener.NoDoubleClickListener

class AgencyAdapter(
    private val list: ArrayList<ProcessingBody>,
    val delete: (Int) -> Unit,
    val edit: ((ProcessingBody) -> Unit)
) :
    RecyclerView.Adapter<AgencyAdapter.MyViewHolder>() {
    /**
     * Icon tint for rows whose status is 1, where the icons respond to taps; colorNot marks icons
     * that do nothing.
     */
    private val colorCan = Color.parseColor("#0091FF")
    private val colorNot = Color.parseColor("#A4B9C9")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_information, parent, false)
        return MyViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindHolder(list[position])
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Runs once per holder, so these visibility changes stay in place for every later bind.
         */
        init {
            itemView.findViewById<TextView>(R.id.informationCall).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.informationControl).visibility = View.VISIBLE
        }

        fun bindHolder(data: ProcessingBody) {
            itemView.findViewById<TextView>(R.id.informationName).text = data.companyName
            itemView.findViewById<TextView>(R.id.informationLevel).text = "姓名：${data.userName}"
            itemView.findViewById<TextView>(R.id.informationCity).text = "电话：${data.userTelphone}"
            itemView.findViewById<TextView>(R.id.informationNum).text =
                "咨询项目：${data.consultingProjectNames}"
            // Shows the first 10 characters of createTime, so it must have at least 10; a shorter
            // string throws. Without one, the row's date is blank.
            data.createTime?.apply {
                itemView.findViewById<TextView>(R.id.informationTime).text =
                    "发布日期：${this.substring(0, 10)}"
            } ?: itemView.findViewById<TextView>(R.id.informationTime).setText("")
            // Only status 1 counts as active; null or any other value gives colorNot.
            val color=if (data.status==1) colorCan else colorNot
            itemView.findViewById<ImageView>(R.id.informationDelete).setColorFilter(color)
            itemView.findViewById<ImageView>(R.id.informationEdit).setColorFilter(color)
            // Listeners are replaced on each bind so that a recycled view acts on the row it now
            // shows.
            itemView.findViewById<ImageView>(R.id.informationDelete).setOnClickListener(
                NoDoubleClickListener {
                    if (data.status==1){
                    DialogManager.showTip(itemView.context) {
                        // A null id throws here once the user confirms.
                        delete(data.id!!)
                    }
                    }
                }
            )
            itemView.findViewById<ImageView>(R.id.informationEdit).setOnClickListener(
                NoDoubleClickListener {
                    if (data.status==1) edit(data)
                }
            )
        }
    }
}
