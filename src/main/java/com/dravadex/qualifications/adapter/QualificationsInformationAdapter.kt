/*
 * Shows each QualificationData as one row from item_information_new, with its name, safety-license
 * state, city, code, price and a sold marker for status 4. A tap on a row whose status is not 4
 * opens QualificationDetailActivity and passes the whole object under the key "data".
 */
package com.dravadex.qualifications.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.detail.qualification.QualificationDetailActivity
import com.zq.common.entity.QualificationData
import com.zq.common.listener.NoDoubleClickListener

/**
 * The adapter reads list directly and never calls a notify method itself, so whoever changes the
 * list must notify the adapter afterwards.
 */
class QualificationsInformationAdapter(private val list: ArrayList<QualificationData>) : RecyclerView.Adapter<QualificationsInformationAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_information_new, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindHolder(list[position])
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // This runs once per created holder rather than on each bind, and bindHolder never
            // resets it, so the view stays visible when the holder is recycled.
            itemView.findViewById<TextView>(R.id.informationLevel).visibility = View.VISIBLE

        }

        fun bindHolder(data: QualificationData) {
            itemView.findViewById<ImageView>(R.id.informationLogo).setImageResource(R.mipmap.icon_azizhig)
            itemView.findViewById<TextView>(R.id.informationName).text = data.qualificationName
            // Only a value of exactly 1 picks the first label; 0 or any other value picks the
            // second.
            itemView.findViewById<TextView>(R.id.informationLevel).text = if (data.hasSafetyLicense == 1) {
                "安许证书：有"
            } else {
                 "安全证书：无"
            }
            itemView.findViewById<TextView>(R.id.informationCity).text = "所在城市：" + data.areaName
            // infoCode is used when it is not null; otherwise objCode is used. If both are null,
            // toString yields "null".
            itemView.findViewById<TextView>(R.id.informationNum).text = "资质编号："+(data.infoCode?:data.objCode).toString()
            itemView.findViewById<TextView>(R.id.informationTime).text = "理想价位：" + data.price

            // Visibility is set both ways on every bind because holders are recycled; otherwise a
            // sold marker from an earlier row would remain on a reused one.
            itemView.findViewById<ImageView>(R.id.informationSold).visibility =
                if (data.status == 4) View.VISIBLE else View.GONE
            // Each bind replaces the previous listener, so the click always acts on this row's
            // current data.
            itemView.setOnClickListener(NoDoubleClickListener {
                // Rows with status 4 show the sold marker and ignore taps.
                if (data.status != 4) {
                    // This changes the list element itself, so the new id remains after the tap.
                    // For example, memberId 37 sets id to 37 for this intent and for later binds.
                    // A memberId of 0 leaves id unchanged.
                    if (data.memberId != 0){
                        data.id = data.memberId
                    }
                    itemView.context.startActivity(
                        Intent(itemView.context, QualificationDetailActivity::class.java).putExtra(
                            "data",
                            data
                        )
                    )
                }
            })

        }
    }

}
