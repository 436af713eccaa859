/*
 * Reads the last cached position, preferring the network provider when it is enabled, and shows
 * longitude then latitude in a short toast. No fresh fix is requested, so nothing shows when no
 * position is cached.
 */
package com.dravadex.qualifications.utils

import android.app.Activity
import android.content.Context
import android.location.LocationManager

import com.zq.common.utils.ToastUtil

object Location {
    fun getLocation(context: Activity) {
        //创建一个LocationManager对象
        var locationManager : LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        //得到所有可以用的用户位置提供者
        var providers : List<String> = locationManager.getProviders(true)

        var location : android.location.Location ?= null
        //根据用户位置提供者获得当前位置
        if(providers.contains(LocationManager.NETWORK_PROVIDER)){
            // This needs location permission at runtime; without it the platform throws a
            // SecurityException.
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }else{
            location = locationManager.getLastKnownLocation("")
        }

        location?.run {
            ToastUtil.showShort("$longitude $latitude")
        }
    }
}
