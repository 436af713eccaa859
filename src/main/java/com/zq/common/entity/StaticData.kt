/*
 * Dictionary entry model: a dictKey/dictValue pair with ordering, parent and remark fields, and a
 * mutable isSelect flag for selection state.
 */
package com.zq.common.entity

data class StaticData(
    var id: Int = -1,
    var parentId: Int = -1,
    var code: String = "",
    var dictKey: Int = -1,
    var dictValue: String = "",
    var sort: Int = -1,
    var remark: String = "",
    var isDeleted: Int = -1,
    var isSelect: Boolean = false
) {
    /**
     * Compile-time strings naming the dictionary types.
     */
    companion object {
        const val category = "industry_category"
        const val consulting = "consulting_type"
        const val phone = "customer_telephone"
        const val price = "reasonable_price"
        const val qualification = "qualification_category"

    }
}
