// Stand-in for com.youth.banner.Banner (not served): shows the images one at a time through the loader and turns every 3 s.
package com.youth.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

class Banner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var loader: ImageLoader? = null
    private var images: List<*> = emptyList<Any>()
    private var index = 0
    private val turn = Runnable { show(index + 1) }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Returns Unit here, unlike the library's Banner, whose setImageLoader, setImages, start and
     * setOnBannerListener return the Banner so that calls can be chained.
     */
    fun setImageLoader(imageLoader: ImageLoader) {
        loader = imageLoader
    }

    fun setImages(imageUrls: List<*>) {
        images = imageUrls
    }

    fun start() = show(0)

    // A tap reports the position of the image shown
    fun setOnBannerListener(listener: OnBannerListener) = setOnClickListener { listener.OnBannerClick(index) }

    private fun show(position: Int) {
        removeCallbacks(turn)
        if (images.isEmpty()) return
        index = position % images.size
        loader?.displayImage(context, images[index]!!, image)
        if (images.size > 1) postDelayed(turn, 3000)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (images.size > 1) postDelayed(turn, 3000)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }
}
