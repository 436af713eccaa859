/*
 * Holds an index, a text and an id together as one value.
 */
package com.dravadex.qualifications.entity

data class SearchBean(var index: Int,var text:String,var id:Int) {
}
