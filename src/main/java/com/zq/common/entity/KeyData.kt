package com.zq.common.entity

/**
 * description : 键盘数字model
 */
data class KeyData(var content: String, var isRight: Boolean = false)
