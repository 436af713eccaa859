/*
 * Shows a fixed array of strings, one per row, and hands the tapped string back to the caller
 * through onClick. The adapter keeps no selection state. Each row only displays its string and
 * forwards taps.
 */
package com.dravadex.qualifications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.R
import kotlinx.android.synthetic.main.item_initials.view.*

class InitialsAdapter(private val list: Array<String>, internal val onClick:(String)->Unit): RecyclerView.Adapter<InitialsAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_initials, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindHolder(list[position])
    }

    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view){

        fun bindHolder(data: String){
            itemView.mInitial.text = data
            // The listener captures the string bound at this moment, so a recycled row reports its
            // new value once it has been rebound.
            itemView.setOnClickListener {
                onClick(data)
            }
        }
    }
}
