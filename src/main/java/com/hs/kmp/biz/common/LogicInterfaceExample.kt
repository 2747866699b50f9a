/*
 * Implements LogicInterface minimally: errors print to standard output, messages go to HSKLog at
 * info level, and runDemo logs through logMessage.
 */
package com.hs.kmp.biz.common

import com.hs.kmp.baselib.logger.HSKLog

class LogicInterfaceExample : LogicInterface {
    override fun handleError(error: Throwable) {
        println("error: ${error.message}")
    }

    override fun logMessage(message: String) {
        HSKLog.i("info", message)
    }

    override fun notifyViewThrowable(error: Throwable) {
    }

    fun runDemo() {
        logMessage("runDemo")
    }
}
