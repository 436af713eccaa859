/*
 * Home type entry with an index, an Int icon and text. Its type code is 1.
 */
package com.zq.common.entity

/**
 * description : 主页类型
 */
class HomeTypeData(val index: Int, var icon: Int, var content: String) : HomeData {
    override val type: Int = 1
}
