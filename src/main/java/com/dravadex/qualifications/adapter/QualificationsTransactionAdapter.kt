/*
 * Shows one fixed header row followed by one row per HomeQualificationData. Position 0 inflates
 * item_transaction_top and gets no data. Each position p ≥ 1 shows list[p - 1] with a
 * struck-through original price and a discounted price. A tap opens QualificationDetailActivity
 * and sends only the item's id.
 */
package com.dravadex.qualifications.adapter

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.detail.qualification.QualificationDetailActivity
import com.zq.common.entity.HomeQualificationData
import com.zq.common.listener.NoDoubleClickListener

class QualificationsTransactionAdapter(private val list: ArrayList<HomeQualificationData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * top (0) and bottom (1) are the view-type codes. top is declared var but is never reassigned
     * here.
     */
    private var top = 0
    private val bottom = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == top) {
            TopHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_top, parent, false)
            )
        } else {
            BottomHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_bottom, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is for the header, so an empty list still gives one item.
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a list of 3 gives positions 0 to 3: position 0 is the header and positions
        // 1 to 3 are rows.
        return if (position == 0) top else bottom
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders need no binding. Subtracting 1 removes the header offset, so position 2
        // binds list[1].
        if (getItemViewType(position) == bottom) {
            (holder as BottomHolder).bindHolder(list[position - 1])
        }
    }

    inner class TopHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    inner class BottomHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // This is set once per holder. Assigning flags replaces any flags the paint already
            // had, so only these two remain.
            itemView.findViewById<TextView>(R.id.bottomOldPrice).paint.flags=
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        fun bindHolder(data: HomeQualificationData) {
            itemView.findViewById<TextView>(R.id.bottomName).text = data.qualificationName
            itemView.findViewById<TextView>(R.id.bottomIndustry).text = "证书等级：" + data.qualificationLevel
            itemView.findViewById<TextView>(R.id.bottomCity).text = "所在城市：" + data.areaName

            itemView.findViewById<TextView>(R.id.bottomEnterpriseNum).text = "资质编号：" + data.infoCode
            itemView.findViewById<TextView>(R.id.bottomOldPrice).text = "原价：" + data.costPrice
            itemView.findViewById<TextView>(R.id.bottomNewPrice).text = data.concePrice.toString()
            // Unlike the information adapter, only the id goes into the intent, under the key
            // "id".
            itemView.setOnClickListener (NoDoubleClickListener{
                itemView.context.startActivity(
                    Intent(itemView.context, QualificationDetailActivity::class.java).putExtra("id", data.id)
                )
            })
        }
    }

}
