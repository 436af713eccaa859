/*
 * Home item that holds no data of its own, only type code 0.
 */
package com.zq.common.entity

class HomeSearchData : HomeData {

    override val type: Int = 0
}
