/*
 * Shows Titleoption answer choices in item_answer rows and colors each option's text by its
 * answererr value. A tap reports the row position to the optional listener and then redraws every
 * row. Any answererr changes the listener makes therefore appear at once.
 */
package com.dravadex.qualifications.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.zq.common.entity.Titleoption

class AnswerAdapter(private val list: ArrayList<Titleoption>) :
    RecyclerView.Adapter<AnswerAdapter.AnswerHolder>() {
    private val normal = Color.parseColor("#333333")
    private val error = Color.parseColor("#F65D5D")
    private val right = Color.parseColor("#9AD144")

    var onItemCLickListener: OnItemCLickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_answer, parent, false)
        return AnswerHolder(
            view
        )
    }

    var showRight = false
    override fun onBindViewHolder(holder: AnswerHolder, position: Int) {
        holder.bindHolder(list[position])
        // Position is the one captured at this bind; the full redraw after each tap rebinds it.
        holder.itemView.setOnClickListener {
            onItemCLickListener?.onItem(position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class AnswerHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindHolder(data: Titleoption) {
            itemView.findViewById<TextView>(R.id.answer).text = data.optionValue
            // 1 uses right and 2 uses error; anything else resets to normal, so a recycled view
            // drops the previous row's color.
            when (data.answererr) {
                1 -> itemView.findViewById<TextView>(R.id.answer).setTextColor(right)
                2 -> itemView.findViewById<TextView>(R.id.answer).setTextColor(error)
                else -> itemView.findViewById<TextView>(R.id.answer).setTextColor(normal)
            }
        }
    }

    interface OnItemCLickListener {
        fun onItem(postion: Int)
    }
}
