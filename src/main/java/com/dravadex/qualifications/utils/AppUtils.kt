/*
 * Collects stateless helpers for password fields, the photo picker, screen metrics and starting
 * activities. Each one reads only its arguments or the receiver's resources, so they can be called
 * in any order.
 */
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

/**
 * The icon's selected state records visibility, with selected meaning plain text is shown, so
 * tapping a selected icon masks the text again.
 */
fun changType(editText: EditText, img:ImageView){
    if (img.isSelected) {
        editText.transformationMethod = PasswordTransformationMethod.getInstance()
        img.isSelected = false
    } else {
        editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        img.isSelected = true
    }

    // Puts the cursor back at the end after the transformation method changes.
    editText.setSelection(editText.text.length)
}

/**
 * When both arguments are given the fragment wins, and with neither nothing opens. The picked
 * result returns with request code 101 to the caller's onActivityResult.
 */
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

/**
 * Resolves the system status_bar_height dimension by name at runtime and returns it in pixels.
 */
fun Context.getBarHeight() : Int{
    return resources.getDimensionPixelSize(
        resources.getIdentifier("status_bar_height", "dimen", "android")
    )
}

/**
 * Width and height come from the current display metrics in pixels, so they follow the current
 * orientation.
 */
fun Context.getWindowWidth() : Int{
    return resources.displayMetrics.widthPixels
}

fun Context.getWindowHeight() : Int{
    return resources.displayMetrics.heightPixels
}
fun Context.getWindowDensity() : Float{
    return resources.displayMetrics.density
}

fun <T> show(context: Context, cls: Class<T>){
    context.startActivity(Intent(context,cls))
}

/**
 * The Intent is built from the fragment's context, so the fragment must be attached when this is
 * called.
 */
fun <T> show(fragment: Fragment, cls: Class<T>){
    fragment.startActivity(Intent(fragment.context,cls))
}

fun <T> show(activity: Activity, cls: Class<T>,requestCode : Int){
    activity.startActivityForResult(Intent(activity,cls),requestCode)
}

fun <T> show(fragment: Fragment, cls: Class<T>,requestCode : Int){
    fragment.startActivityForResult(Intent(fragment.context,cls),requestCode)
}

/**
 * For example, 8 dp at density 2.0 gives 16 px. toInt truncates, so 8.5 dp at density 1.5 gives 12
 * rather than 12.75.
 */
fun Context.dp2px(dpVal : Float) : Int{
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpVal,resources.displayMetrics).toInt()
}
