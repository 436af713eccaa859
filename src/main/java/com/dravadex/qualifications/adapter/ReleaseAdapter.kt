/*
 * Shows QualificationData rows and passes per-row delete and edit taps back to the owner through
 * the two constructor callbacks. Each holder resolves its two tint colors once, then binds a row's
 * fields into its views. The row's status decides both the icon tint and whether the taps do
 * anything. The adapter only reads the list, so the owner must notify it after changing that list.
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
import com.zq.common.entity.QualificationData
import com.zq.common.listener.NoDoubleClickListener

class ReleaseAdapter(private val list: ArrayList<QualificationData>, private val delete: (id: Int) -> Unit, private val edit: (data: QualificationData) -> Unit) : RecyclerView.Adapter<ReleaseAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_information_new, parent, false))
    }


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = list[position]
        holder.bindHolder(data)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Resolved once per holder rather than on every bind, since they depend only on the
         * context.
         */
        private val colorCan: Int = ContextCompat.getColor(itemView.context, R.color.color_0091FF)
        private val colorNot: Int = ContextCompat.getColor(itemView.context, R.color.color_A4B9C9)

        init {
            // Set once when the holder is created, because every row shows the control strip.
            itemView.findViewById<LinearLayout>(R.id.informationControl).visibility = View.VISIBLE
        }

        fun bindHolder(data: QualificationData) {
            itemView.findViewById<TextView>(R.id.informationName).text = data.qualificationName
            itemView.findViewById<TextView>(R.id.informationLevel).text = "资质等级：${data.qualificationLevel}"
            itemView.findViewById<TextView>(R.id.informationCity).text = "所在城市：${data.areaName}"
            itemView.findViewById<TextView>(R.id.informationNum).text = "资质编号：${data.infoCode}"
            itemView.findViewById<TextView>(R.id.informationTime).text = "理想价位：${data.price}"
            // Only status 1 counts as actionable: status 1 tints with colorCan, while 0 or any
            // other value tints with colorNot.
            val color = if (data.status == 1) colorCan else colorNot
            itemView.findViewById<ImageView>(R.id.informationDelete).setColorFilter(color)
            itemView.findViewById<ImageView>(R.id.informationEdit).setColorFilter(color)
            // Listeners are replaced on each bind so a recycled holder acts on its current row.
            itemView.findViewById<ImageView>(R.id.informationDelete).setOnClickListener(NoDoubleClickListener {
                if (data.status == 1) {
                    DialogManager.showTip(itemView.context) {
                        // id must be non-null for an actionable row, or the !! throws when this
                        // callback runs.
                        delete(data.id!!)
                    }
                }
            })
            itemView.findViewById<ImageView>(R.id.informationEdit).setOnClickListener(NoDoubleClickListener {
                // This uses the same status gate as delete, so a tap on a non-1 row is ignored.
                if (data.status == 1) {
                    edit(data)
                }
            })
        }
    }

}
