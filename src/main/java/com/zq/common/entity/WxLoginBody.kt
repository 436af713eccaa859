/*
 * A class that holds one mutable openid string.
 */
package com.zq.common.entity

class WxLoginBody(var openid: String)
