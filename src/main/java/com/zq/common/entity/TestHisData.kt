/*
 * Holds one page of TestHisRecord items together with paging counters and totals.
 */
package com.zq.common.entity

data class TestHisData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: ArrayList<TestHisRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
