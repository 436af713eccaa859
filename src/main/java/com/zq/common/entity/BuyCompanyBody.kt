/*
 * A mutable holder of seventeen string and integer fields, each defaulting to an empty string or
 * zero.
 */
package com.zq.common.entity

/**
 * As a plain class rather than a data class, two instances with equal fields still compare unequal
 * through equals.
 */
class BuyCompanyBody(
    var userName: String = "",
    var userTelphone: String = "",
    var industryCategory: Int = 0,
    var businessScope: String = "",
    var registrationPeriod: String = "",
    var reasonablePrice: Int = 0,
    var remark: String = "",
    var createTime: String = "",
    var createUser: Int = 0,
    var id: Int = 0,
    var infoCode: String = "",
    var isDeleted: Int = 0,
    var status: Int = 0,
    var tenantId: String = "",
    var updateTime: String = "",
    var updateUser: Int = 0,
    var userId: Int = 0
)
