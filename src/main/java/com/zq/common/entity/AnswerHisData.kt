/*
 * Holds one answer-history record as an immutable value, combining timing, score, status, user and
 * paper identifiers with question lists and per-type answer objects.
 */
package com.zq.common.entity

/**
 * Every property is a non-null val; recorddetail elements are typed only as Any, so readers must
 * cast them.
 */
data class AnswerHisData(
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
    val titleManagement: ArrayList<TitleManagements>,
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
