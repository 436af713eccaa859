/*
 * A lazy singleton that reads and writes the "app" preferences file through App.app, looking it up
 * on each access, so App.app must be set before first use. Missing keys read as "", 0 or false,
 * never null, and writes are applied asynchronously.
 */
package com.zq.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.zq.common.App

/**
 * SharedPreferences 封装
 */
class SharedSingleton private constructor() {

    companion object {
        @JvmStatic
        val instance by lazy { SharedSingleton() }

        @JvmName("obtainInstance")
        fun getInstance() = instance
    }

    private val sp: SharedPreferences
        get() = App.app.getSharedPreferences("app", Context.MODE_PRIVATE)

    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun setString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun getLong(key: String): Long = sp.getLong(key, 0)

    fun setLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun setBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
