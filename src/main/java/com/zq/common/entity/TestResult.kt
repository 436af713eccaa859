/*
 * Holds a name and mark with right and error counts for each question kind.
 */
package com.zq.common.entity

data class TestResult(
        var name:String,
        var mark:Int,
        var judgeRight: Int,
        var judgeError: Int,
        var singleRight: Int,
        var singleError: Int,
        var multipleRight: Int,
        var multipleError: Int
        )
