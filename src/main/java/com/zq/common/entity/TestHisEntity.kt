/*
 * Wraps a TestHisData page with a numeric code, message and success flag.
 */
package com.zq.common.entity

data class TestHisEntity(
    val code: Int,
    val `data`: TestHisData,
    val msg: String,
    val success: Boolean
)
