/*
 * Serializable form model for a qualification record; its price property turns the stored
 * reasonablePrice key into display text using the shared App.app.price dictionary.
 */
package com.zq.common.entity

import com.zq.common.App
import java.io.Serializable

open class SellQualificationBody(
    var id: Int? = null,
    // 用户名称
    var userName: String = "",
    //  用户手机
    var userTelphone: String = "",
    // 资格名称
    var qualificationName: String = "",
    // 资格等级
    var qualificationLevel: String = "",
    // 资格种类
    var qualificationCategory: Int = 0,
    // 归属地区
    var areaId: Int = 0,
    //营业执照照片
    var businessLicense: String = "",
    //资质证书照片
    var qualificationCertifications: String = "",
    // 安全生产许可证照片
    var safetyLicense: String = "",
    // 合理价格
    var reasonablePrice: Int = 0,
    // 备注
    var remark: String = "",
    // 地区名称
    var areaName: String = ""
) : Serializable {
    /**
     * Recomputed on every read, so it follows later changes to App.app.price or reasonablePrice.
     */
    val price: String get() {
        // Takes the first entry whose dictKey equals reasonablePrice, e.g. key 2 with entries
        // keyed 1 and 2 yields the second entry's dictValue.
        return App.app.price.filter { it.dictKey == this.reasonablePrice }.let {
            // No match gives an empty string.
            if (it.isNotEmpty()) {
                it[0].dictValue
            } else ""
        }
    }
}
