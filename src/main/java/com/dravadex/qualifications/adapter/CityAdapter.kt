/*
 * Shows a city list in a RecyclerView with an extra top row for the located city, so list index i
 * appears at adapter position i + 1. Both onCreateViewHolder and onBindViewHolder switch on
 * getItemViewType: position 0 gets a CurrentHolder and every other position gets a CityHolder
 * bound to list[position - 1]. Both holders report taps through the same onClick callback with a
 * city id and name.
 */
package com.dravadex.qualifications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravadex.qualifications.R
import com.zq.common.entity.City
import com.zq.common.listener.NoDoubleClickListener
import kotlinx.android.synthetic.main.item_city.view.*
import kotlinx.android.synthetic.main.item_current_city.view.*

class CityAdapter(
    private val list: ArrayList<City>,
    private val onClick: ((Int, String) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // These are view-type codes. getItemViewType returns the position itself for row 0, which
    // equals current.
    private val current = 0
    private val city = 1

    // This is read only when the top row binds, so a new value shows only after that row is
    // rebound.
    var currentCity: City? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == current) {
            CurrentHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_current_city, parent, false)
            )
        } else {
            CityHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_city, parent, false)
            )
        }
    }

    // One extra row at the top for the located city
    override fun getItemCount() = list.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) position else city
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == current) {
            (holder as CurrentHolder).bindHolder()
        } else if (getItemViewType(position) == city) {
            (holder as CityHolder).bindHolder(list[position - 1], position - 1)
        }
    }

    inner class CityHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindHolder(data: City, position: Int) {
            itemView.mCityName.text = data.areaName
            // Here position is the list index. A city hides its divider when the next city has a
            // different first letter. With 5 cities, indexes 0 to 2 compare with the next one,
            // while indexes 3 and 4 always show the divider.
            if (position < list.size - 2) {
                if (data.firstLetter != list[position + 1].firstLetter) itemView.mCityLine.visibility =
                    View.INVISIBLE else itemView.mCityLine.visibility = View.VISIBLE
            } else {
                itemView.mCityLine.visibility = View.VISIBLE
            }

            itemView.setOnClickListener {
                onClick(data.id, data.areaName)
            }
        }
    }

    inner class CurrentHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindHolder() {
            // The placeholder is set on every bind because holders are reused, and the click
            // listener is added only once a located city exists.
            itemView.mCurrentCity.text = "定位中"
            if (currentCity != null) {
                itemView.mCurrentCity.text = currentCity!!.areaName
                itemView.setOnClickListener(NoDoubleClickListener {
                    currentCity?.let { city -> onClick(city.id, city.areaName) }
                })
            }
        }
    }
}
