package com.zq.common.base

/**
 * 接口返回的统一格式；in 让 BaseData<X?> 也能交给 BaseData<X> 的订阅者
 */
class BaseData<in T>(val code: Int, val msg: String, val data: @UnsafeVariance T, val success: Boolean)
