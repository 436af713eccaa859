/*
 * Login request body. grantType and tenantId have defaults, so account and password are enough.
 */
package com.zq.common.entity

class LoginBody (var account: String
                 , var password: String,
                 var grantType: String = "mobile",
                 var tenantId: String = "000000")
