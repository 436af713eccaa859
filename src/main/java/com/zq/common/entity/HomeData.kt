package com.zq.common.entity

/**
 * description : 主页item接口
 */
interface HomeData {
    /**
     * Identifies the item kind: 0 search, 1 type, 2 banner, 3 company, 4 qualification.
     */
    val type: Int
}
