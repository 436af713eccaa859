/*
 * Response envelope: code, message and success flag around a TestData payload.
 */
package com.zq.common.entity

data class TestBean(
    val code: Int,
    val `data`: TestData,
    val msg: String,
    val success: Boolean
)
