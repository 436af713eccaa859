/*
 * Holds a want request as eleven mutable fields; buyingType and accountOpened are Int, and every
 * other field is a String.
 */
package com.zq.common.entity

data class WantBody(
    var userName:String,
    var userTelphone:String,
    var buyingType:Int,
    var accountOpened:Int,
    var homeTerritory:String,
    var intentionalPrice:String,
    var modeTransfer:String,
    var taxType:String,
    var registeredYears:String,
    var registeredFunds:String,
    var remark:String
)
