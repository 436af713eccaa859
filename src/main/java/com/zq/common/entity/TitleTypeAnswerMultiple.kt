/*
 * Pairs a correct count with a mistakes count as an immutable value.
 */
package com.zq.common.entity

data class TitleTypeAnswerMultiple(
    val correct: Int,
    val mistakes: Int
)
