package com.dravadex.qualifications.entity

/**
 * All fields are strings, including the applicant count and time.
 */
data class InformationData(
    //公司标题
    var name : String,
    //标签等级
    var level : String,
    //行业
    var industry : String,
    //城市
    var city : String,
    //投递人数
    var num : String,
    //时间
    var time : String
)
