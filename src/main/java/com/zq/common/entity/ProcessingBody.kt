/*
 * Carries a Serializable record of a company contact's consulting request, listing the chosen
 * project ids and an optional status.
 */
package com.zq.common.entity

import java.io.Serializable

/**
 * Id, project names, create time and status default to null, while the other fields default to
 * empty strings or an empty list.
 */
data class ProcessingBody(
    var id: Int? = null,
    var companyName: String = "",
    var userName: String = "",
    var userTelphone: String = "",
    var consultingProjectIds: List<Int> = mutableListOf(),
    var remark: String = "",
    var consultingProjectNames: String? = null,
    var createTime: String? = null,
    var status:Int?=null
): Serializable
