/*
 * Wraps a single mutable code string, with no equals or toString override.
 */
package com.zq.common.entity

class WeChartLogin(var code: String)
