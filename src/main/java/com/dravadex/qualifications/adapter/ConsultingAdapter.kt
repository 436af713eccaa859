/*
 * Renders the app-wide App.app.consulting list as toggleable rows. The list is read directly
 * rather than copied, so the selection state lives on the shared StaticData objects. Every tap
 * reports to the caller through onClick and then redraws all rows.
 */
package com.dravadex.qualifications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.R
import com.zq.common.App
import com.zq.common.entity.StaticData
import kotlinx.android.synthetic.main.item_consulting.view.*

class ConsultingAdapter(var onClick:()->Unit) : RecyclerView.Adapter<ConsultingAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_consulting, parent, false))
    }

    override fun getItemCount(): Int {
        // Rows come from the app-wide consulting list.
        return App.app.consulting.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindHolder(App.app.consulting[position])
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindHolder(data: StaticData) {
            itemView.mConsulting.text = data.dictValue
            itemView.mConsulting.isSelected = data.isSelect
            // onClick runs before the flag flips, so the callback still sees the old isSelect.
            // Other items are not cleared, so several rows can be selected at once.
            // notifyDataSetChanged rebinds every row.
            itemView.setOnClickListener {
                onClick()
                data.isSelect = !data.isSelect
                notifyDataSetChanged()
            }
        }
    }
}
