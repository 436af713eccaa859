// Stand-in for com.youth.banner.loader.ImageLoader (not served): draws one banner image into the banner's ImageView.
package com.youth.banner.loader

import android.content.Context
import android.widget.ImageView

abstract class ImageLoader {
    abstract fun displayImage(context: Context, path: Any, imageView: ImageView)
}
