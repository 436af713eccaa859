/*
 * Holds one user record as a serializable data class: audit fields, account and password, profile
 * details, role and department ids, and display names for role, department and sex.
 */
package com.zq.common.entity

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists; sex defaults to 1 and
 * accountType to 2, while other numbers start at 0 and strings empty.
 */
data class UserInfo(
    var createUser: Int = 0,
    var createTime: String = "",
    var updateUser: Int = 0,
    var updateTime: String = "",
    var status: Int = 0,
    var tenantId: String = "",
    var isDeleted: Int = 0,
    var id: Int = 0,
    var account: String = "",
    var password: String = "",
    var name: String = "",
    var realName: String = "",
    var avatar: String = "",
    var email: String = "",
    var phone: String = "",
    var birthday: String = "",
    var sex: Int = 1,
    var roleId: String = "",
    var deptId: String = "",
    var accountType: Int = 2,
    var roleName: String = "",
    var deptName: String = "",
    var sexName: String = ""
) : Serializable {
}
