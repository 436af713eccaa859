package com.dravadex.qualifications.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.widget.EditText
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.huantansheng.easyphotos.EasyPhotos

fun EditText.changType(img:ImageView){
    if (img.isSelected) {
        this.transformationMethod = PasswordTransformationMethod.getInstance()
        img.isSelected = false
    } else {
        this.transformationMethod = HideReturnsTransformationMethod.getInstance()
        img.isSelected = true
    }

    this.setSelection(this.text.length)
}

fun selectImg(activity: Activity? = null , fragment: Fragment? =null){
    if (fragment != null) {
        EasyPhotos.createAlbum(
            fragment,
            true,
            GlideEngine.getInstance()
        ).setFileProviderAuthority("com.dravadex.qualifications.fileprovider").start(101)
    }else if(activity != null){
        EasyPhotos.createAlbum(
            activity,
            true,
            GlideEngine.getInstance()
        ).setFileProviderAuthority("com.dravadex.qualifications.fileprovider").start(101)
    }
}

fun Context.getBarHeight() : Int{
    return resources.getDimensionPixelSize(
        resources.getIdentifier("status_bar_height", "dimen", "android")
    )
}

fun Context.getWindowWidth() : Int{
    return resources.displayMetrics.widthPixels
}

fun Context.getWindowHeight() : Int{
    return resources.displayMetrics.heightPixels
}
fun Context.getWindowDensity() : Float{
    return resources.displayMetrics.density
}

fun <T> Context.show(cls: Class<T>){
    startActivity(Intent(this,cls))
}

fun <T> Fragment.show(cls: Class<T>){
    startActivity(Intent(this.context,cls))
}

fun <T> Activity.show(cls: Class<T>,requestCode : Int){
    startActivityForResult(Intent(this,cls),requestCode)
}

fun <T> Fragment.show(cls: Class<T>,requestCode : Int){
    startActivityForResult(Intent(this.context,cls),requestCode)
}

fun Context.dp2px(dpVal : Float) : Int{
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpVal,resources.displayMetrics).toInt()
}
