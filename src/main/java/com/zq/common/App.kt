/*
 * Application subclass that holds process-wide state: a static handle to itself, the login token
 * and user objects, and lists of static data. On start it restores the saved user from
 * SharedSingleton and copies that user's access token.
 */
package com.zq.common

import android.app.Application
import android.text.TextUtils
import android.util.Log
import com.zq.common.base.AppManager
import com.zq.common.constant.IConstants
import com.zq.common.entity.City
import com.zq.common.entity.StaticData
import com.zq.common.entity.User
import com.zq.common.entity.UserInfo
import com.zq.common.utils.SharedSingleton

open class App : Application() {
    private lateinit var sp: SharedSingleton
    companion object {
        lateinit var app: App
        /**
         * Reading this before onCreate assigns app throws; Java code sees this function as
         * obtainApp.
         */
        @JvmName("obtainApp") fun getApp(): App = app
    }

    var token = ""
    var user = User()
    var userInfo = UserInfo()
    var categories=ArrayList<StaticData>()
    var price=ArrayList<StaticData>()
     var call=ArrayList<StaticData>()
     var qualificationName=ArrayList<StaticData>()
     var consulting=ArrayList<StaticData>()
    var city =ArrayList<City>()
    init {
        AppManager.getInstance()
    }
    override fun onCreate() {
        super.onCreate()
        app = this
        sp = SharedSingleton.getInstance()
        val userJson = sp.getString(IConstants.USER)
        // Empty or missing JSON keeps the default User and an empty token.
        if (!TextUtils.isEmpty(userJson)) {
            user = User.getUser(userJson)
            token = user.accessToken
        }
        Log.e("testUser","has token == "+token.isNotEmpty())
    }
}
