/*
 * Groups a phone number, SMS code and openid; as a plain class it has no data-class equality or
 * copy.
 */
package com.zq.common.entity

class BindPhoneBody (var phone: String, var smsCode: String, var openid: String)
