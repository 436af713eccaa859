/*
 * A lazily created, process-wide singleton list of activities, which BaseActivity adds to in
 * onCreate and removes from in onDestroy. finishActivity finishes entries whose class equals the
 * given class exactly, not subclasses. appExit finishes every entry by iterating a copy, so the
 * list can change meanwhile without disturbing the loop.
 */
package com.zq.common.base

import android.app.Activity
import android.content.Context

/**
 * Activity 栈管理
 */
class AppManager private constructor() {

    private val activities = ArrayList<Activity>()

    companion object {
        @JvmStatic
        val instance by lazy { AppManager() }

        @JvmName("obtainInstance")
        fun getInstance() = instance
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishActivity(cls: Class<*>) {
        activities.filter { it.javaClass == cls }.forEach { it.finish() }
    }

    /**
     * 退出应用：结束所有 Activity
     */
    fun appExit(context: Context) {
        activities.toList().forEach { it.finish() }
    }
}
