/*
 * Holds one qualification record as mutable properties, every one of which must be passed at
 * construction because none has a default.
 */
package com.zq.common.entity

/**
 * The generated equals, hashCode, copy and toString use only these constructor properties, so
 * state inherited from SellQualificationBody is ignored when comparing or copying.
 */
data class QualificationData(
    var createUser: Int,
    var createTime: String,
    var updateUser: Int,
    var updateTime: String,
    var status: Int,
    var isDeleted: Int,
    var infoCode: String,
    var userId: Int,
    var fid: Int,
    var hasSafetyLicense: Int,
    var costPrice: Float,
    var concePrice: Float,
    var tenantId: String,
    var memberId: Int,
    var publisher: String,
    var objCode: String,
    var qualificationValidity: String,
    var operatingConditions: String,
    var modeTransfer: String,
    var includesTransfer: String,
    var fstatus: String,
    var isAdditions: String,
    var taxType: String,
    var debtClaims: String,
    var typeEnterprise: String
) : SellQualificationBody()
