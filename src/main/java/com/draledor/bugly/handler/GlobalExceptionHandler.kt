/*
 * Installs a process-wide uncaught-exception handler. It logs the full stack trace through Logger,
 * then passes the same thread and exception on to whatever default handler was in place when it
 * was built.
 */
package com.draledor.bugly.handler

import android.util.Log
import app.log.Logger

/**
 * 打印日志，传递消息
 */
class GlobalExceptionHandler private constructor() : Thread.UncaughtExceptionHandler {
    /**
     * Captured in the constructor, and install constructs before it sets the new default. This
     * makes it the previous handler. When there was none, the crash is only logged.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        Logger.error("GlobalExceptionHandler", "uncaughtException: " + Log.getStackTraceString(exception))

        // 将异常信息传递给之前的默认异常处理器
        defaultHandler?.uncaughtException(thread, exception)
    }

    companion object {
        @JvmStatic
        fun install() {
            Thread.setDefaultUncaughtExceptionHandler(GlobalExceptionHandler())
        }
    }
}
