/*
 * Holds a notice with a title and content; the id defaults to zero when it isn't supplied.
 */
package com.zq.common.entity

data class Notice(
    var id: Int = 0,
    var title: String,
    var content: String,
)
