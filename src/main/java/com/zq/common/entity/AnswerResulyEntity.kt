/*
 * Wraps one AnswerResulyData payload with a response code, message and success flag.
 */
package com.zq.common.entity

data class AnswerResulyEntity(
    val code: Int,
    val data: AnswerResulyData,
    val msg: String,
    val success: Boolean
)
