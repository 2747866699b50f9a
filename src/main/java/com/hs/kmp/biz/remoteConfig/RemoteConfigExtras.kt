/*
 * Builds a fixed three-entry map of extra parameters, one of which is the device's Android SDK
 * level.
 */
package com.hs.kmp.biz.remoteConfig

import android.os.Build

fun buildExtraParams(): Map<String, Any>? =
    mapOf<String, Any>(
        "withPatch" to true,
        "androidApiVersion" to Build.VERSION.SDK_INT,
        "additionalConfigType" to "12"
    )
