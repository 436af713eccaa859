/*
 * Holds six mutable token fields; expires_in is the only Int, and the rest are Strings.
 */
package com.zq.common.entity

class WeChartToken(
        var access_token: String,
        var expires_in: Int,
        var refresh_token: String,
        var openid: String,
        var scope: String,
        var unionid: String
)
