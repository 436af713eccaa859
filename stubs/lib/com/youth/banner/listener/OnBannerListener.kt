// Stand-in for com.youth.banner.listener.OnBannerListener (not served): tap on a banner image.
package com.youth.banner.listener

fun interface OnBannerListener {
    fun OnBannerClick(position: Int)
}
