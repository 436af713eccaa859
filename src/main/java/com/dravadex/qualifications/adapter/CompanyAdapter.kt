/*
 * Lists company entries in a RecyclerView, with one MyViewHolder row per CompanyData and delete
 * and edit icons on each row. Status 1 enables a row's actions: it decides both the icon tint and
 * whether taps do anything. Edit passes the whole CompanyData to the edit callback, while delete
 * passes only the id, and only from inside the block given to DialogManager.showTip.
 */
package com.dravadex.qualifications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.R
import com.dravadex.qualifications.widget.DialogManager
import com.zq.common.entity.CompanyData
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.item_information_new.view.*

class CompanyAdapter(
    private val list: ArrayList<CompanyData>,
    private val delete: (Int) -> Unit,
    private val edit: (CompanyData) -> Unit
) : RecyclerView.Adapter<CompanyAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_information_new, parent, false)
    )

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindHolder(list[position])
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Both colors are resolved once per holder rather than on every bind.
         */
        private val colorCan = ContextCompat.getColor(itemView.context, R.color.color_0091FF)
        private val colorNot = ContextCompat.getColor(itemView.context, R.color.color_A4B9C9)

        /**
         * The action area is shown once when the holder is created, because every row uses it.
         */
        init {
            itemView.informationControl.visibility = LinearLayout.VISIBLE
        }

        fun bindHolder(data: CompanyData) {
            itemView.informationName.text = data.companyName
            itemView.informationLevel.text = "行业：${data.industryCategoryValue}"
            itemView.informationCity.text = "所在城市：${data.areaName}"
            itemView.informationNum.text = "企业编号：${data.infoCode}"
            itemView.informationTime.text = "理想价位：${data.price}"

            // A status of 1 selects the active color, and any other value gets the muted one.
            val color = if (data.status == 1) colorCan else colorNot
            itemView.informationDelete.setColorFilter(color)
            itemView.informationEdit.setColorFilter(color)

            // Listeners are replaced on every bind, so a reused holder acts on the data it
            // currently shows.
            itemView.informationDelete.setOnClickListener(NoDoubleClickListener {
                if (data.status == 1) {
                    DialogManager.showTip(itemView.context) {
                        delete(data.id)
                    }
                }
            })

            itemView.informationEdit.setOnClickListener(NoDoubleClickListener {
                if (data.status == 1) {
                    edit(data)
                }
            })
        }
    }
}
