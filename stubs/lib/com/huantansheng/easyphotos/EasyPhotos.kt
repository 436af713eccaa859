// Stand-in for com.huantansheng.easyphotos.EasyPhotos (not served): opens AlbumActivity for a result.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.huantansheng.easyphotos.engine.ImageEngine

object EasyPhotos {
    // Result extra: ArrayList<Photo>
    const val RESULT_PHOTOS = "keyOfEasyPhotosResult"

    // The system picker offers no camera and loads its own thumbnails, so isShowCamera and engine go unused
    fun createAlbum(activity: Activity, isShowCamera: Boolean, engine: ImageEngine) =
        Builder(activity) { intent, code -> activity.startActivityForResult(intent, code) }

    fun createAlbum(fragment: Fragment, isShowCamera: Boolean, engine: ImageEngine) =
        Builder(fragment.requireContext()) { intent, code -> fragment.startActivityForResult(intent, code) }

    class Builder(private val context: Context, private val starter: (Intent, Int) -> Unit) {
        fun setFileProviderAuthority(authority: String) = this

        fun start(requestCode: Int) = starter(Intent(context, AlbumActivity::class.java), requestCode)
    }
}
