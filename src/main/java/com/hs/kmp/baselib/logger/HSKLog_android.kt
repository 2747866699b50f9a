/*
 * Android side of logging: it gives the current thread's description and a Napier Antilog that
 * first offers each log to AndroidConfig's callback.
 */
package com.hs.kmp.baselib.logger

import com.hs.kmp.baselib.AndroidConfig
import io.github.aakira.napier.Antilog
import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.LogLevel

//线程信息
internal fun currentThreadName(): String {
    return Thread.currentThread().toString()
}

// antiLog
internal fun getAntiLog(enable: Boolean): Antilog {
    return object : Antilog() {
        private val debugAntilog = DebugAntilog()

        override fun performLog(
            priority: LogLevel,
            tag: String?,
            throwable: Throwable?,
            message: String?
        ) {
            // If getLogCallback() returns null, the elvis branch writes through DebugAntilog only
            // when enable is true; otherwise nothing is written.
            AndroidConfig.getLogCallback()?.invoke(priority.name, tag, message, throwable)
                ?: if (enable) {
                    debugAntilog.log(priority, tag, throwable, message)
                } else Unit
        }
    }
}
