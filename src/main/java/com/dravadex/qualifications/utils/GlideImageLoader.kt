/*
 * Adapts the banner library's image loader. Int paths go to load, and anything else is turned into
 * a string and drawn as a circle.
 */
package com.dravadex.qualifications.utils

import android.content.Context
import android.widget.ImageView

import com.youth.banner.loader.ImageLoader
import com.zq.common.utils.load
import com.zq.common.utils.loadCircle

class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        if(path is Int){
            imageView.load(path)
        }else{
            imageView.loadCircle(path.toString())
        }
    }
}
