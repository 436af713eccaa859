/*
 * Pairs the city picker view, which takes the current city and the city list, with a presenter
 * that fetches both.
 */
package com.dravadex.qualifications.ui.city

import com.zq.common.architecture.BasePresenter
import com.zq.common.architecture.BaseView
import com.zq.common.entity.City

interface CityContract {

    interface View: BaseView<Presenter> {

        fun setCurrent(city: City)

        fun setData(data: ArrayList<City>)

    }

    interface Presenter: BasePresenter {

        fun getLocation()

        fun getCity()

    }

}
