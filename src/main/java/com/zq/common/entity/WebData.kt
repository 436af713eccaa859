/*
 * Data class pairing an id and a sectionId with a contentInfo string.
 */
package com.zq.common.entity

data class WebData(
    var id: Int,
    var sectionId: Int,
    var contentInfo: String
)
