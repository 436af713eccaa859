// Stand-in for the EasyPhotos album screen (not served): picks an image with the system picker and returns it as a Photo.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.MimeTypeMap
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

class AlbumActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
    }

    // The picked content is copied into cacheDir so callers get a file path
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: "jpg"
            val file = File(cacheDir, "photo_${System.currentTimeMillis()}.$ext")
            contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, arrayListOf(Photo(file.absolutePath))))
        }
        finish()
    }
}
