/*
 * Describes one question on a test paper, with its text, score, type, answers and option list.
 */
package com.zq.common.entity

/**
 * The generated copy() reuses the same titleoptions list, so changes made through either object
 * show in both.
 */
data class TitleManagements(
    val answer: String,
    val cnt: Int,
    val correctAnswer: String,
    val createTime: String,
    val createUser: Int,
    val idRela: Int,
    val isDeleted: Int,
    val status: Int,
    val testPaperId: Int,
    val titleId: Int,
    val titleName: String,
    val titleScore: Int,
    val titleType: String,
    val titleoptions: ArrayList<Titleoption>,
    val titles: String,
    val updateTime: String,
    val updateUser: Int
)
