/*
 * Keeps the signed-in user's session: saveUser makes the instance current in App and persists it
 * as JSON together with the save time and the token lifetime in SharedSingleton. getUser later
 * compares the elapsed time against that stored lifetime before parsing, so it depends on saveUser
 * having run first. loginOut clears the token and the stored JSON.
 */
package com.zq.common.entity

import com.google.gson.Gson
import com.zq.common.App
import com.zq.common.constant.IConstants
import com.zq.common.utils.SharedSingleton
import java.io.Serializable

data class User(
    var accessToken: String = "",
    var tokenType: String = "",
    var refreshToken: String = "",
    var avatar: String = "",
    var authority: String = "",
    var userName: String = "",
    var account: String = "",
    var expiresIn: Long = 0,
    var license: String = ""

) : Serializable {
    companion object {
        /**
         * 读取已保存的用户，登录已过期时返回空用户
         */
        fun getUser(userString: String): User {
            val loginTime = SharedSingleton.instance.getLong(IConstants.LOGIN_TIME)
            val expiresInMillis = SharedSingleton.instance.getLong(IConstants.EXPIRES_IN)
            // Past the stored lifetime since the last saveUser, an empty User is returned and
            // userString is never parsed. An empty string, as logout leaves, also gives an empty User.
            if (System.currentTimeMillis() - loginTime > expiresInMillis) {
                return User()
            } else {
                return Gson().fromJson<User>(userString, User::class.java) ?: User()
            }
        }

        /**
         * 登出
         */
        fun loginOut() {
            App.app.token = ""
            SharedSingleton.instance.setString(IConstants.USER, "")
        }
    }

    fun saveUser() {
        App.app.user = this
        App.app.token = accessToken
        // The stored string is what getUser later receives and parses.
        SharedSingleton.instance.setString(IConstants.USER, Gson().toJson(this))
        SharedSingleton.instance.setLong(IConstants.LOGIN_TIME, System.currentTimeMillis())
        // expiresIn is treated as seconds and stored in milliseconds; 7200 becomes 7,200,000, so
        // getUser empties the user two hours after saving.
        SharedSingleton.instance.setLong(IConstants.EXPIRES_IN, expiresIn * 1000)
    }
}
