/*
 * Holds one record's fields: score, status, timing, paper and exam ids and titles, user details,
 * and three nested answer objects.
 */
package com.zq.common.entity

/**
 * The recorddetail and titleManagement lists are typed List<Any>, so their elements carry no
 * compile-time type.
 */
data class TestHisRecord(
    val answerMin: Int,
    val answerTime: String,
    val createTime: String,
    val createUser: Int,
    val examId: Int,
    val examPaperTitle: String,
    val isDeleted: Int,
    val recordId: Int,
    val recorddetail: List<Any>,
    val score: Int,
    val status: Int,
    val testPaperId: Int,
    val testPaperTitle: String,
    val titleManagement: List<Any>,
    val titleType: Int,
    val titleTypeAnswerMultiple: TitleTypeAnswerMultiple,
    val titleTypeAnswerRightWrong: TitleTypeAnswerRightWrong,
    val titleTypeAnswerSingle: TitleTypeAnswerSingle,
    val updateTime: String,
    val updateUser: Int,
    val usName: String,
    val userId: Int,
    val userName: String
)
