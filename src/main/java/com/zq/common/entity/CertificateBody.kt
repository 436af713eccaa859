/*
 * Wraps one read-only createUser number, which is zero when omitted.
 */
package com.zq.common.entity

class CertificateBody(
    val createUser: Int = 0
)
