/*
 * Lists TestRecord rows, fills each item view from one record, and passes the tapped record to
 * onClick. The position goes to the holder only so it can hide the divider on the first row.
 */
package com.dravadex.qualifications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.R
import com.zq.common.entity.TestRecord

class TestAdapter(private val list: ArrayList<TestRecord>, private val onClick: (data: TestRecord) -> Unit) : RecyclerView.Adapter<TestAdapter.TestHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestHolder {
        return TestHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_test, parent, false))
    }


    override fun onBindViewHolder(holder: TestHolder, position: Int) {
        val data = list[position]
        holder.bindHolder(data, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class TestHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindHolder(data: TestRecord, position: Int) {
            itemView.findViewById<TextView>(R.id.testName).text = "考试名称：${data.examPaperTitle}"
            itemView.findViewById<TextView>(R.id.testpagename).text = "考卷名称：${data.testPaperTitle}"
            itemView.findViewById<TextView>(R.id.testTime).text = "考试时长：${data.lengthExamination} 分钟"
            // Only an isExam value of 1 shows the taken label; any other value shows the not-taken
            // label.
            itemView.findViewById<TextView>(R.id.testStatus).text = if (data.isExam == 1) "考试状态：已考试" else "考试状态：未考试"
            // Row 0 hides testLine and every later row shows it. Both branches are set because a
            // recycled holder may carry the other state.
            itemView.findViewById<View>(R.id.testLine).visibility = if (position == 0) View.GONE else View.VISIBLE
            // The listener is reset on each bind so it reports the record currently bound.
            itemView.setOnClickListener {
                onClick(data)
            }
        }
    }

}
