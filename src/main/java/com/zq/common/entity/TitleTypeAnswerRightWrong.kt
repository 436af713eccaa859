package com.zq.common.entity

//题型-判断题
data class TitleTypeAnswerRightWrong (
    val correct: Int,
    val mistakes: Int
)
