package com.dravadex.qualifications.entity

/**
 * Recruitment entry; salary level and update time are kept as strings.
 */
data class RecruitData(
    //公司标题
    var name : String,
    //证书类型
    var certificate : String,
    //薪资水平
    var level : String,
    //更新时间
    var time : String
)
