/*
 * Wraps one AnswerHisData together with a response code, message and success flag.
 */
package com.zq.common.entity

data class AnswerHisDescEntity(val code:Int,
                           val data:AnswerHisData,
                           val msg:String,
                           val success:Boolean)
