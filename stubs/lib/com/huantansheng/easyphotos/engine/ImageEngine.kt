// Stand-in for com.huantansheng.easyphotos.engine.ImageEngine (not served): how the album loads a picture.
package com.huantansheng.easyphotos.engine

import android.content.Context
import android.widget.ImageView

interface ImageEngine {
    fun loadPhoto(context: Context, uri: String, imageView: ImageView)
}
