/*
 * Gives EasyPhotos one image engine that loads each photo URI string into its ImageView through
 * Glide; getInstance returns that same object.
 */
package com.dravadex.qualifications.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * EasyPhotos 相册用 Glide 加载图片
 */
object GlideEngine : ImageEngine {

    fun getInstance() = this

    override fun loadPhoto(context: Context, uri: String, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }
}
