/*
 * Holds a paper's name, time text and integer status, all mutable.
 */
package com.zq.common.entity

data class TestPaper(var name:String,var time:String,var status : Int)
