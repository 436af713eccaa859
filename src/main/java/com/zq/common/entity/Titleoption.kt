package com.zq.common.entity

//题型-判断题，单选题
data class Titleoption (
    val createTime: String = "",
    val createUser: Int =0,
    val isCorrect: String = "",
    val isDeleted: Int=0,
    val optionId: Int=0,
    val optionName: String="",
    var optionValue: String,
    val status: Int=0,
    val titleId: Int=0,
    val updateTime: String="",
    val updateUser: Int=0,
    //是否答题正确
    var answererr:Int =-1,
    //判断题是否选择正确答案
    var isRight:Boolean = false,
    //多选项
    var moreSelect:Boolean= false
)
