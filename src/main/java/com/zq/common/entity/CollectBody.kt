/*
 * Bundles four strings that identify an object and a member, and the init block copies each
 * constructor argument into its mutable field.
 */
package com.zq.common.entity

class CollectBody(objCode:String,objType:String,objName:String,memberId:String){
    var objCode:String = ""
    var objType:String = ""
    var objName:String = ""
    var memberId:String = ""


    init {
        this.objCode = objCode
        this.objType = objType
        this.objName = objName
        this.memberId = memberId
    }
}
