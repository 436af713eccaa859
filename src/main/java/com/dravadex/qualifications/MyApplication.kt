/*
 * Passes the application context to SPUtils.instance once, when the application starts.
 */
package com.dravadex.qualifications

import com.example.kottlinbaselib.utils.SPUtils
import com.zq.common.App

class MyApplication : App(){
    override fun onCreate() {
        super.onCreate()
        SPUtils.instance(applicationContext)
       }
}
