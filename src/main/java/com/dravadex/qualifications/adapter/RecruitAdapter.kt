/*
 * Shows a list of certificate entries in a RecyclerView and sends user actions on each row back to
 * the caller through the callbacks given to the constructor. The adapter-wide type decides once
 * per holder which controls a row shows: the call button, or delete and edit controls. Binding
 * fills the text fields and tints the delete and edit icons by the entry's status. Delete and edit
 * act only when status is 1. Every bind sets new click listeners, so a recycled holder reports the
 * entry it currently shows.
 */
package com.dravadex.qualifications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.R
import com.dravadex.qualifications.widget.DialogManager
import com.zq.common.entity.CertificateInputBody
import com.zq.common.listener.NoDoubleClickListener

/**
 * type is 1 or 2 for the control modes; any other value shows the call button. Each callback
 * defaults to doing nothing.
 */
class RecruitAdapter(
    private val list: ArrayList<CertificateInputBody>,
    private val type: Int = 0,
    private val delete: (Int) -> Unit = {},
    private val edit: (CertificateInputBody) -> Unit = {},
    private val click: (Int) -> Unit = { }
) : RecyclerView.Adapter<RecruitAdapter.MyViewHolder>() {
    // Visibility is set in init and not in bindHolder, because type stays the same for every row
    // of this adapter.
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val colorCan = ContextCompat.getColor(itemView.context, R.color.color_0091FF)
        private val colorNot = ContextCompat.getColor(itemView.context, R.color.color_A4B9C9)
        init {
            // Type 1 shows delete and edit, type 2 shows only delete, and any other type shows
            // only the call button.
            when (type) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.mRecruitCall).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.mRecruitControl).visibility =
                        View.VISIBLE
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.mRecruitCall).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.mRecruitControl).visibility =
                        View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.mRecruitEdit).visibility = View.GONE
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.mRecruitCall).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.mRecruitControl).visibility =
                        View.GONE
                }
            }
        }

        fun bindHolder(data: CertificateInputBody) {
            itemView.findViewById<TextView>(R.id.mRecruitName).text =
                data.hidingUSERNAME
            itemView.findViewById<TextView>(R.id.mRecruitCertificate).text =
                data.professionalTitle
            itemView.findViewById<TextView>(R.id.mRecruitCity).text =
                "证书等级：${data.professionalLevel}"
            // Keeps the first ten characters of createTime, so createTime must have at least ten
            // characters or substring throws.
            val time = data.createTime.substring(0, 10)
            itemView.findViewById<TextView>(R.id.mRecruitTime).text = "发布日期：${time}"

            // Status 1 gives the active colour; any other status gives the muted colour and makes
            // the delete and edit taps do nothing.
            val col = if (data.status == 1) colorCan else colorNot
            itemView.findViewById<ImageView>(R.id.mRecruitDelete).setColorFilter(col)
            itemView.findViewById<ImageView>(R.id.mRecruitEdit).setColorFilter(col)

            itemView.findViewById<ImageView>(R.id.mRecruitDelete)
                .setOnClickListener(NoDoubleClickListener {
                 // delete runs only from the callback given to showTip, not straight from the tap.
                 if (data.status==1)   DialogManager.showTip(itemView.context) {
                     delete(data.id)
                 }
                })
            itemView.findViewById<ImageView>(R.id.mRecruitEdit)
                .setOnClickListener(NoDoubleClickListener { 
                    if (data.status==1)   edit(data) 
                })
            itemView.findViewById<TextView>(R.id.mRecruitCall)
                .setOnClickListener(NoDoubleClickListener { DialogManager.showCall(itemView.context) })

            itemView.setOnClickListener(
                NoDoubleClickListener {
                    // With type 2 the row tap reports memberId; otherwise it reports the entry's
                    // id.
                    click(
                        if (
                            type == 2
                        ) {
                            data.memberId
                        } else {
                            data.id
                        }
                    )
                })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_recruit, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // position indexes list directly, so the list must not shrink without notifying the adapter.
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindHolder(list[position])
    }
}
