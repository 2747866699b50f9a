/*
 * Keeps shared retry settings in a singleton; outside code changes them only through the update
 * methods.
 */
package com.hs.kmp.biz.socket.plugin

import com.hs.kmp.baselib.utils.StringParsers

object RetryConfig {
    var delay: Long = 2000
        private set
    var tip: String? = ""
        private set
    var label: String? = ""
        private set

    fun updateDelay(value: String?) {
        val parsedDelay = StringParsers.toLong(value)
        // Zero or negative parses leave the current delay, initially 2000, untouched.
        if (parsedDelay > 0) {
            delay = parsedDelay
        }
    }

    fun updateTip(value: String?) {
        tip = value
    }

    fun updateLabel(value: String?) {
        label = value
    }
}
