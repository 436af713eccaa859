/*
 * Shows answer options in a RecyclerView and colors each option's text by its answererr flag. A
 * click reports the row position to an optional listener and then rebinds every row, so any flag
 * the listener changes appears at once.
 */
package com.dravadex.qualifications.ui.answer.descresult

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.zq.common.entity.Titleoption

import java.util.ArrayList

class AnswerResultAdapter(private val list: ArrayList<Titleoption>) : RecyclerView.Adapter<AnswerResultAdapter.AnswerHolder>() {
    private val normal = Color.parseColor("#333333")
    private val error = Color.parseColor("#F65D5D")
    private val right = Color.parseColor("#9AD144")
    var onItemCLickListener: OnItemCLickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerHolder {
        return AnswerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_answer, parent, false))
    }

    override fun onBindViewHolder(holder: AnswerHolder, position: Int) {
        holder.bindHolder(list[position])
        // The listener runs before notifyDataSetChanged, so the rows rebind with whatever it
        // changed; with no listener set, only the rebind happens.
        holder.itemView.setOnClickListener {
            onItemCLickListener?.onItem(position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = list.size

    inner class AnswerHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindHolder(data: Titleoption) {

            itemView.findViewById<TextView>(R.id.answer).apply {
                text = data.optionValue
            }

            // A value of 1 uses the right color and 2 the error color. Any other value resets the
            // text to normal, so a recycled view never keeps an earlier row's color.
            when (data.answererr) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.answer).apply {
                        setTextColor(this@AnswerResultAdapter.right)
                    }
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.answer).apply {
                        setTextColor(this@AnswerResultAdapter.error)
                    }
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.answer).apply {
                        setTextColor(normal)
                    }
                }
            }
        }
    }

    interface OnItemCLickListener {
        fun onItem(postion: Int)
    }

}
