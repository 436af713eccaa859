/*
 * Contract for a loading indicator. When callers omit cancel, it defaults to true.
 */
package com.zq.common.architecture

interface LoadingShower {

    fun showLoading(cancel: Boolean = true)

    fun closeLoading()
}
