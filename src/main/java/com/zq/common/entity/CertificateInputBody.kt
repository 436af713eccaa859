/*
 * Fourteen mutable fields in a class implementing java.io.Serializable, so Java object
 * serialization can write and read it.
 */
package com.zq.common.entity

import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin also emits a no-argument constructor.
 */
class CertificateInputBody(
    var id: Int = 0,
    var reasonablePrice: Int = 0,
    var status: Int = 0,
    var professionalTitle: String = "",
    var professionalLevel: String = "",
    var professionalCertificate: String = "",
    //备注
    var remark: String = "",
    var userName: String = "",
    var hidingUSERNAME: String = "",
    var createTime: String = "",
    var userTelphone: String = "",
    var fstatus: Int = 0,
    var fid: Int = 0,
    var memberId: Int = 0,
) : Serializable
