/*
 * Android implementations that read moko string, file and asset resources with the application
 * context from AndroidConfig.
 */
@file:JvmName("StringResource_androidKt")

package com.hs.kmp.baselib.utils

import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.baselib.logger.HSKLog
import dev.icerock.moko.resources.AssetResource
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc

fun FileResource.getContent(): String {
    return this.readText(AndroidConfig.getAppContext())
}

fun StringResource.toLocal(): String {
    return StringDesc.Resource(this).toString(AndroidConfig.getAppContext())
}

/**
 * Unlike FileResource.getContent, a read failure here is logged and gives an empty string instead
 * of an exception.
 */
fun AssetResource.getContent(): String {
    return try {
        this.readText(AndroidConfig.getAppContext())
    } catch (e: Exception) {
        HSKLog.error(message = "AssetResource.getContent", e)
        ""
    }
}
