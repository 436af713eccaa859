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

    // 默认头像（为空时 Glide 显示空白）
    const val avatar = ""

    // Must match the server's sexName.
    const val male = "男"
    const val female = "女"
}
