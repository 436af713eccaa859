/*
 * Response wrapper holding a code, a CollectTotalData payload, a message and a success flag.
 */
package com.zq.common.entity

data class CollectTotalEntity(
    val code: Int,
    val data: CollectTotalData,
    val msg: String,
    val success: Boolean
)
