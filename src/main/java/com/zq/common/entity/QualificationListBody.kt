/*
 * Paged query parameters: page one, ten items per page by default, and every filter null unless
 * set.
 */
package com.zq.common.entity

data class QualificationListBody(
    var current: Int = 1,
    var areaId: Int? = null,
    var adLink: Int? = null,
    var qualificationCategory: Int? = null,
    var reasonablePrice: Int? = null,
    var qualificationName: String? = null,
    var size: Int = 10
)
