/*
 * Company record that adds update, code, status and member fields to SellCompanyBody.
 */
package com.zq.common.entity

class CompanyData(
    var updateTime: String,
    var industryCategoryValue: String ="",
    var infoCode: String,
    var objCode: String,
    var status: Int,
    var memberId: String
) : SellCompanyBody()
