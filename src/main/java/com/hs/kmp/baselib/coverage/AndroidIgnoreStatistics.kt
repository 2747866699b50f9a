/*
 * Android helpers that pick the first non-loopback IPv4 address from a list and read the device's
 * primary language.
 */
package com.hs.kmp.baselib.coverage

import android.content.Context
import android.os.Build
import java.net.InetAddress

inline fun findInetAddressesIPv4(list: Collection<InetAddress>?, action: (String) -> Unit) {
    list?.find {
        // An address counts as IPv4 only when its text has no colon; a null hostAddress gives 0,
        // so it is never picked.
        !it.isLoopbackAddress && (it.hostAddress?.indexOf(':') ?: 0) < 0
    }?.let { action((it.hostAddress ?: "")) }
}

fun findSystemLanguage(context: Context): String {
    context.resources.configuration.let { config ->
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                config.locales[0].language
            } catch (e: Exception) {
                config.locale.language
            }!!
        } else {
            config.locale.language!!
        }
    }
}
