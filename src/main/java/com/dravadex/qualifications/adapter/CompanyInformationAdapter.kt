/*
 * Shows CompanyData entries as cards in a RecyclerView and opens CompanyDescActivity when a card
 * is tapped. Each row is bound from the list at its position. The tap handler hands the whole data
 * object to the activity. Items whose status is 4 are marked sold and cannot be opened.
 */
package com.dravadex.qualifications.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.R
import com.dravadex.qualifications.fragment.company.companydesc.CompanyDescActivity
import com.zq.common.entity.CompanyData
import com.zq.common.listener.NoDoubleClickListener
import java.util.ArrayList
import kotlinx.android.synthetic.main.item_information_new.view.*

class CompanyInformationAdapter(private val list: ArrayList<CompanyData>) : RecyclerView.Adapter<CompanyInformationAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_information_new, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindHolder(list[position])
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindHolder(data: CompanyData) {
            itemView.informationLogo.setImageResource(R.mipmap.icon_zizhibbg)
            itemView.informationName.text = data.companyName
            itemView.informationLevel.text = "行业：" + data.industryCategoryValue
            itemView.informationCity.text = "所在城市：" + data.areaName
            // Falls back to objCode only when infoCode is null, so an empty infoCode is still
            // shown as is.
            itemView.informationNum.text = "资质编号：" + if (data.infoCode == null) data.objCode else data.infoCode
            itemView.informationTime.text = "理想价位：" + data.price
            // Visibility is set on every bind, so a recycled row from a sold item does not keep
            // the label for an unsold one.
            itemView.informationSold.visibility = if (data.status == 4) View.VISIBLE else View.GONE
            itemView.setOnClickListener(NoDoubleClickListener {
                // status 4 marks a sold item, which is not opened
                if (data.status != 4) {
                    // This writes memberId into the id of the list's own object before it is sent,
                    // so the element stays changed for later binds and taps.
                    if (data.memberId != null) {
                        data.id = data.memberId.toInt()
                    }
                    val intent = Intent(itemView.context, CompanyDescActivity::class.java)
                    // This putExtra overload needs CompanyData to be Parcelable or Serializable.
                    intent.putExtra("data", data)
                    itemView.context.startActivity(intent)
                }
            })
        }
    }
}
