/*
 * Immutable data holder for one test record, joining exam and test-paper identifiers with user,
 * status and timestamp fields.
 */
package com.zq.common.entity

/**
 * Timestamps stay plain strings, and equality compares all fifteen properties.
 */
data class TestRecord(
    val createTime: String,
    val createUser: Int,
    val examId: Int,
    val examPaperTitle: String,
    val isDeleted: Int,
    val isExam: Int,
    val lengthExamination: Int,
    val status: Int,
    val testId: Int,
    val testPaperId: Int,
    val testPaperTitle: String,
    val updateTime: String,
    val updateUser: Int,
    val usName: String,
    val userId: Int
)
