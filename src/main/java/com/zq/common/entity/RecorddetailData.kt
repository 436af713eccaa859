/*
 * Pairs a mutable answer string with the titleId it answers.
 */
package com.zq.common.entity

data class RecorddetailData(
    var answer: String,
    var titleId: Int
)
