/*
 * Describes one banner as an image string, placement number and link number, all mutable.
 */
package com.zq.common.entity

data class Banner(
    var adImage:String,
    var adPlacement:Int,
    var adLink:Int
)
