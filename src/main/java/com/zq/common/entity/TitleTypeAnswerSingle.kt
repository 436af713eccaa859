package com.zq.common.entity

//题型-单选题
data class TitleTypeAnswerSingle (
    val correct: Int,
    val mistakes: Int
)
