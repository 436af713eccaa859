/*
 * Holds the fields of a company sale entry, each defaulting to an empty string or zero. The class
 * is open and implements Serializable, and its price property turns reasonablePrice into a
 * dictionary label.
 */
package com.zq.common.entity

import com.zq.common.App
import java.io.Serializable

open class SellCompanyBody(
    var userName: String = "",
    var userTelphone: String = "",
    var companyName: String = "",
    var industryCategory: Int = 0,
    var registrationPeriod: String = "",
    var areaId: Int = 0,
    var cardFront: String = "",
    var cardBack: String = "",
    var businessLicense: String = "",
    var reasonablePrice: Int = 0,
    var remark: String = "",
    var areaName: String = "",//地址
    var businessScope: String = "",
    var registeredFunds: String = "",//注册资金
    var isOpeningAccount: String = "",//是否开户
    var isInvoice: String = "",
    var isBanking: String = "",
    var tangibleAssets: String = "",
    var intangibleAssets: String = "",
    var taxType: String = "",
    var fstatus: String = "",
    var id: Int = 0,
    var fid: Int = 0

) : Serializable {
    /**
     * Finds the first entry in App.app.price whose dictKey equals reasonablePrice and returns its
     * dictValue. With no match it returns an empty string. The default reasonablePrice of 0 also
     * gives an empty string unless an entry has key 0. The value is computed on every read, so it
     * follows later changes to reasonablePrice or to the dictionary.
     */
    val price: String get() {
        val matches = App.app.price.filter { it.dictKey == reasonablePrice }
        return if (matches.isNotEmpty()) matches[0].dictValue
        else ""
    }
}
