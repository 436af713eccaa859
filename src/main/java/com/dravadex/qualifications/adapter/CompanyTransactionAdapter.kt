/*
 * Lists HomeCompanyData deals under one fixed header row. View type 0 inflates the header layout,
 * and view type 1 inflates a deal row. Data positions are shifted down by one to make room for the
 * header. A tap on a deal opens CompanyDescActivity with only the deal's id.
 */
package com.dravadex.qualifications.adapter

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.R
import com.dravadex.qualifications.fragment.company.companydesc.CompanyDescActivity
import com.zq.common.entity.HomeCompanyData
import com.zq.common.listener.NoDoubleClickListener
import java.util.ArrayList
import kotlinx.android.synthetic.main.item_transaction_bottom.view.*

class CompanyTransactionAdapter(private val list: ArrayList<HomeCompanyData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // These are the two view-type codes. Position 0 maps to top and every other position maps to
    // bottom.
    private var top: Int = 0
    private val bottom: Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == top) TopHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_top, parent, false)) else
            BottomHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_bottom, parent, false))
    }

    // one extra row for the header at position 0
    override fun getItemCount(): Int {
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) top else bottom
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header holder binds nothing. A deal at adapter position 3 reads list[2]. With an
        // empty list only the header row exists.
        if (getItemViewType(position) == bottom)
            (holder as BottomHolder).bindHolder(list[position - 1])
    }

    inner class TopHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class BottomHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * This runs once per holder, so recycled rows keep the strike-through. Assigning flags
         * replaces any other paint flags the view had.
         */
        init {
            // strike through the original price
            itemView.bottomOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        fun bindHolder(data: HomeCompanyData) {
            itemView.bottomName.text = data.companyName
            itemView.bottomIndustry.text = "行业：" + data.industryName
            itemView.bottomCity.text = "所在城市：" + data.areaName
            itemView.bottomEnterpriseNum.text = "企业编号：" + data.infoCode
            itemView.bottomOldPrice.text = "原价：" + data.costPrice
            // The discounted price is shown without a label, unlike the other fields.
            itemView.bottomNewPrice.text = data.concePrice.toString()
            itemView.setOnClickListener(NoDoubleClickListener {
                val intent = Intent(itemView.context, CompanyDescActivity::class.java)
                // Only the id is passed here, whereas CompanyInformationAdapter passes the whole
                // object under "data".
                intent.putExtra("id", data.id)
                itemView.context.startActivity(intent)
            })
        }
    }
}
