/*
 * A data class of seven editable fields, where equals, hashCode and copy cover every one.
 */
package com.zq.common.entity

data class BuyQualificationBody(
    var userName: String = "",
    var userTelphone: String = "",
    var qualificationName: String = "",
    var qualificationLevel: String = "",
    var hasSafetyLicense: Int = 1,
    var reasonablePrice: Int = 0,
    var remark: String = ""
)
