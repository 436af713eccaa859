/*
 * Serialises any object to JSON with a new Gson and wraps it as a UTF-8 JSON RequestBody.
 */
package com.zq.common.utils

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 对象转成 JSON 请求体
 */
fun getRequest(body: Any): RequestBody =
    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(body))

/**
 * Renamed because both functions would otherwise compile to the same JVM signature.
 */
@JvmName("toRequest")
fun Any.getRequest(): RequestBody = getRequest(this)
