/*
 * Glide helpers that load a source into an ImageView, either plainly or circle-cropped; the
 * two-argument load delegates to the extension function.
 */
package com.zq.common.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.load(src: Any?) {
    Glide.with(this).load(src).into(this)
}

fun load(imageView: ImageView, url: String) = imageView.load(url)

fun ImageView.loadCircle(url: String) {
    Glide.with(this).load(url).circleCrop().into(this)
}
