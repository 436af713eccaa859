package com.zq.common.constant

object IConstants {
    // Intent extra keys
    const val TYPE = "type"
    const val DATA = "data"
    const val SEX = "sex"

    // SharedSingleton keys
    const val USER = "user"
    const val LOGIN_TIME = "login_time"
    const val EXPIRES_IN = "expires_in"

    // 默认头像：应用自带的占位图
    const val avatar = "android.resource://com.dravadex.qualifications/drawable/ic_avatar"

    // Must match the server's sexName.
    const val male = "男"
    const val female = "女"
}
