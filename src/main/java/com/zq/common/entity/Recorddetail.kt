/*
 * Holds one answered question of an exam record, linking the title to its paper, exam and record,
 * with its score and correctness.
 */
package com.zq.common.entity

data class Recorddetail(
    val answer: String,
    val createTime: String,
    val createUser: Int,
    val examId: Int,
    val isCorrect: String,
    val isDeleted: Int,
    val recordDetailId: Int,
    val recordId: Int,
    val status: Int,
    val testPaperId: Int,
    val titleId: Int,
    val titleScore: Int,
    val titleType: String,
    val updateTime: String,
    val updateUser: Int
)
