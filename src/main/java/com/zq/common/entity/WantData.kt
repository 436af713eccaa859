/*
 * Data class of eight mutable fields; unlike WantBody, buyingType here is a String, not an Int.
 */
package com.zq.common.entity

data class WantData(
    var hidingUSERNAME:String,
    var userName:String,
    var userTelphone:String,
    var buyingType:String,
    var intentionalPrice:String,
    var createTime:String,
    var id:Int,
    var status:String
)
