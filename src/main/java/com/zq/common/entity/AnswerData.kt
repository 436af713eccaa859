package com.zq.common.entity

/**
 * 试卷：total 为总分（结果页进度条的最大值），titlemanagement 为题目
 */
data class AnswerData(
    val testPaperId: Int,
    val testPaperTitle: String,
    val total: Int,
    val titlemanagement: ArrayList<Titlemanagement>
)
