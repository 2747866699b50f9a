/*
 * Times one request from begin() to end() and passes the url, message, elapsed milliseconds and
 * code to ErrorLogReporter.addLog. It reports only when the code isn't 200, or when a 200 took
 * over 3000 ms.
 */
package com.hs.kmp.biz.net.logger

import com.hs.kmp.baselib.logger.HSKLog
import kotlinx.datetime.Clock

class ErrorLog private constructor() {

    /**
     * Captured when begin() constructs the instance, so timing starts there.
     */
    private val startTime = Clock.System.now().toEpochMilliseconds()
    private var duration: Long = 0

    private fun log(
        url: String,
        errorMsg: String?,
        code: Int
    ) {
        if (url.contains("/event/log/add")) {
            HSKLog.i("ErrorLogReporter", "the url($url) no need required")
            return
        }

        HSKLog.i(
            "ErrorLogReporter",
            "save: url($url) errorMsg($errorMsg) " +
                    "startTime($startTime) duration($duration) code($code)"
        )
        ErrorLogReporter.addLog(mapOf(
            "url" to url,
            "errorMsg" to (errorMsg ?: ""),
            "costTime" to duration,
            "code" to code.toString()
        ))
    }

    fun end(url: String, errorMsg: String?) {
        // Code -1 is never 200, so this overload always reports unless the url is excluded.
        end(url, errorMsg = errorMsg, -1)
    }

    fun end(url: String, code: Int) {
        end(url, errorMsg = null, code)
    }

    fun end(url: String, errorMsg: String?, code: Int) {
        val endTime = Clock.System.now().toEpochMilliseconds()
        duration = endTime - startTime

        // For example, 200 in 3500 ms reports the slow-request message, 200 in 800 ms reports
        // nothing, and 404 reports at any duration.
        if (code != 200) {
            log(url, errorMsg, code)
        } else if (duration > 3000L) {
            log(url, errorMsg = "The request interface takes more than 3 seconds", code)
        }
    }

    companion object {
        fun begin(): ErrorLog {
            return ErrorLog()
        }
    }
}
