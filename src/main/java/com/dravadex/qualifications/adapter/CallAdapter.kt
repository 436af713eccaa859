/*
 * Lists phone number strings in item_call rows and opens the phone's dialer for the tapped number.
 * Each bind sets the number text and a click listener that builds a tel: URI from that string.
 */
package com.dravadex.qualifications.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravadex.qualifications.R

class CallAdapter(private val list: List<String>) :
    RecyclerView.Adapter<CallAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_call, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindHolder(list[position])
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindHolder(data: String) {
            itemView.findViewById<TextView>(R.id.mDialogPhone).text = data
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // ACTION_DIAL only fills the number into the dialer; the user still places the
                    // call, so no call permission is involved.
                    val intent = Intent(Intent.ACTION_DIAL)
                    // The string goes after tel: unchanged, so 12345 becomes tel:12345.
                    val uri: Uri = Uri.parse("tel:$data")
                    intent.data = uri
                    itemView.context.startActivity(intent)
                }
            })
        }
    }

}
