/*
 * Wraps the private preferences file "sp_utils". instance must run before getString or save, which
 * would otherwise throw on the lateinit field; getString gives null for a missing key, and save
 * writes asynchronously.
 */
package com.example.kottlinbaselib.utils

import android.content.Context
import android.content.SharedPreferences

object SPUtils {

    private lateinit var sp: SharedPreferences

    /**
     * Called once from the Application before any other use.
     */
    fun instance(context: Context) {
        sp = context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE)
    }

    fun getString(key: String): String? = sp.getString(key, null)

    fun save(key: String, value: String) = sp.edit().putString(key, value).apply()
}
