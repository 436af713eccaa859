package com.dravadex.qualifications.utils

import android.app.Activity
import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment

// Plain-argument forms of the AppUtils.kt extensions (same JVM signatures, so a separate file).

fun <T> show(context: Context, cls: Class<T>) = context.show(cls)

fun <T> show(activity: Activity, cls: Class<T>, requestCode: Int) = activity.show(cls, requestCode)

fun <T> show(fragment: Fragment, cls: Class<T>) = fragment.show(cls)

fun <T> show(fragment: Fragment, cls: Class<T>, requestCode: Int) = fragment.show(cls, requestCode)

fun dp2px(context: Context, dp: Number) = context.dp2px(dp.toFloat())

fun changType(editText: EditText, img: ImageView) = editText.changType(img)

fun getWindowWidth(context: Context) = context.getWindowWidth()
