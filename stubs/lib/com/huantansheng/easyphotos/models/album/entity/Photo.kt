// Stand-in for com.huantansheng.easyphotos.models.album.entity.Photo (not served): a picked picture and its file path.
package com.huantansheng.easyphotos.models.album.entity

import android.os.Parcel
import android.os.Parcelable

class Photo(val path: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(path)

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(source: Parcel) = Photo(source.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
    }
}
