/*
 * Loads, for the city picker, the list of cities and the city that matches the device position.
 * getCity fetches the list, sorts it and caches it in App.app.city before handing it to the view.
 * getLocation reads a last known location from the device and passes its coordinates to
 * getCurrentCity. getCurrentCity asks the server for the matching city and sets it as the current
 * one.
 */
package com.dravadex.qualifications.ui.city

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.App
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.City
import com.zq.common.utils.ApiUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

class CityPresenter(view: CityContract.View): BasePresenterImpl<CityContract.View>(view), CityContract.Presenter {

    override fun getCity() {
        ApiUtils.api
            .getCity()
            .compose(getRequestTransformer())
            .compose(getLoadingTransformer())
            .subscribe(object : RespSubscriber<BaseData<ArrayList<City>>>(view.mContext) {
                override fun success(t: BaseData<ArrayList<City>>) {
                    t.data?.also {
                        // Sorts by pinYin using String.compareTo, a char-by-char comparison,
                        // before the list is cached and shown.
                        it.sortWith(Comparator { city1, city2 ->
                            city1.pinYin.compareTo(city2.pinYin)
                        })
                        // The cache is replaced rather than appended to, so a repeated fetch
                        // leaves no duplicate cities.
                        App.app.city.clear()
                        App.app.city.addAll(it)
                        view.setData(it)
                    }
                }
            })
    }

    override fun getLocation() {
        Observable.create(ObservableOnSubscribe<Location> {
            val locationManager = getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only enabled providers are tried, in the order GPS, network, passive; the first
            // non-null last known fix is used.
            val providers = locationManager.getProviders(true)
            var location: Location? = null
            //通过GPS定位
            if (location == null && providers.contains(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }
            //通过网络定位
            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
            //通过被动定位
            if (location == null && providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            }
            // With no fix the stream completes without emitting, so getCurrentCity is never called
            // and no current city is set.
            location?.also { location -> it.onNext(location) }
            it.onComplete()
        })
            .compose(getRequestTransformer())
            .subscribe(Consumer<Location> {
                // Latitude and longitude go to the server as plain doubles; the device's own fix
                // is not shown to the user.
                getCurrentCity(it.latitude,it.longitude)
            })
    }

    private fun getCurrentCity(lat:Double,lng:Double){
        ApiUtils.api
            .getCurrentCity(lat,lng)
            .compose(getRequestTransformer())
            .subscribe(object : RespSubscriber<BaseData<City>>(view.mContext){
                override fun success(t: BaseData<City>) {
                    // A response without data leaves the current city unset.
                    t.data?.also { view.setCurrent(it) }
                }
            })
    }

}
