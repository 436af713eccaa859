/*
 * Holds one flat, immutable record that combines an object's code, type and name with member,
 * user, certificate, price, status, tenant and audit-time fields.
 */
package com.zq.common.entity

/**
 * Every property is non-null and has no default, so each one must be supplied when the record is
 * constructed.
 */
data class CollectTotalData(
    val areaName: String,
    val createTime: String,
    val createTiming: String,
    val createUser: Int,
    val id: Int,
    val industryCategoryValue: String,
    val isDeleted: Int,
    val memberId: String,
    val objCode: String,
    val objName: String,
    val objType: String,
    val professionalCertificate: String,
    val professionalLevel: String,
    val professionalTitle: String,
    val reasonablePrice: Int,
    val remark: String,
    val safetyLicense: String,
    val status: Int,
    val tenantId: String,
    val total: String,
    val uname: String,
    val updateTime: String,
    val updateUser: Int,
    val userId: Int,
    val userName: String,
    val userTelphone: String
)
