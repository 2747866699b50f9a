package com.dordevo.common.utils

import android.app.Activity
import android.content.Context
import java.io.File
import java.lang.ref.WeakReference

/**
 * The activity that privacy consent was given on, and the device's root check.
 */
object ActivityDelegate {
    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"
    )

    private var attached: WeakReference<Activity>? = null

    @JvmStatic
    fun attach(activity: Activity) {
        attached = WeakReference(activity)
    }

    /** True when an su binary is in one of the usual places. */
    @JvmStatic
    fun isRooted(context: Context): Boolean = suPaths.any { File(it).exists() }
}
