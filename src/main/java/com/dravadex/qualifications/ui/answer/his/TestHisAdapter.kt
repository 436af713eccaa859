/*
 * Lists exam history records as RecyclerView rows, and tapping a row's start button opens
 * DescResultActivity for that record. The adapter reads from a list it shares with the owning
 * screen, which adds rows and then calls notifyDataSetChanged. The holder fills each row's text
 * views, and onBindViewHolder adds a click listener that passes the record's recordId as an intent
 * extra.
 */
package com.dravadex.qualifications.ui.answer.his

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R
import com.dravadex.qualifications.ui.answer.descresult.DescResultActivity
import com.zq.common.entity.TestHisRecord

/**
 * The list is held by reference, so rows the activity appends show up once it notifies the
 * adapter.
 */
class TestHisAdapter(private val list: ArrayList<TestHisRecord>, var context: Context) : RecyclerView.Adapter<TestHisAdapter.TestHisHolder>() {
    var ctx:Context? = context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestHisHolder {
        return TestHisHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_test_his, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: TestHisHolder, position: Int) {
        val data = list[position]
        holder.bindHolder(data)

        // Recycled rows get a new listener on each bind, replacing the one set for the row's
        // previous record.
        holder.itemView.findViewById<TextView>(R.id.testStart).setOnClickListener {
            val intent = Intent(ctx, DescResultActivity::class.java)
            intent.putExtra("recordId",list[position].recordId)
            ctx?.startActivity(intent)
        }


    }

    inner class TestHisHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bindHolder(data: TestHisRecord) {
            // Each field is shown as a fixed label prefix joined by string concatenation to the
            // record's value, and some fields also get a unit suffix.
            itemView.findViewById<TextView>(R.id.testName).text = "考试名称:" + data.examPaperTitle
            itemView.findViewById<TextView>(R.id.testpagename).text = "考卷名称:" + data.testPaperTitle
            itemView.findViewById<TextView>(R.id.testDuration).text = "考试时长:" + data.answerMin+"分钟"
            itemView.findViewById<TextView>(R.id.testScore).text = "考试得分:" + data.score+"分"
            itemView.findViewById<TextView>(R.id.testTime).text = "考试时间:" + data.updateTime
        }
    }
}
