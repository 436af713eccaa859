/*
 * Banner home item with type code 2. Its banners default to an empty list.
 */
package com.zq.common.entity

import java.util.ArrayList

/**
 * description : 首页数据
 */
class HomeBannerData(var banners: ArrayList<Banner> = arrayListOf()) :
    HomeData {
    override val type: Int = 2
}
