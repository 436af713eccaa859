/*
 * Holds one exam answer record, combining exam and paper identifiers, user fields, time strings,
 * the total score and question count, per-question Recorddetail entries and answers grouped by
 * question type.
 */
package com.zq.common.entity

/**
 * As a data class, equality, hashCode and copy cover every listed property, and the recorddetail
 * ArrayList can still be changed after construction.
 */
data class AnswerResulyData(
    val answerMin: Int, // 考试答题时间
    val answerTime: String, // 考试时间
    val createTime: String,
    val createUser: Int,
    val totalPaper: Int,
    val examId: Int,
    val examPaperTitle: String,
    val isDeleted: Int,
    val recordId: Int,
    val recorddetail: ArrayList<Recorddetail>,
    val score: Int, // 总成绩
    val total: Int, // 总题数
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
    val userName: String // 用户名
)
