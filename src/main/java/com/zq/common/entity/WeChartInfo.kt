/*
 * Plain class rather than a data class, so equality is by reference; implementing Serializable
 * lets instances be serialized whole.
 */
package com.zq.common.entity

import java.io.Serializable

class WeChartInfo (
        var openid: String,
        var nickname: String,
        var sex: Int,
        var language: String,
        var city: String,
        var country: String,
        var headimgurl: String,
        var unionid: String) : Serializable
