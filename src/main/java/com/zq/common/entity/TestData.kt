/*
 * Page of TestRecord items with current page, size, page count and total.
 */
package com.zq.common.entity

data class TestData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: ArrayList<TestRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
