package com.dordevo.logtrace

import android.app.Application
import com.hs.kmp.baselib.logger.HSKLog

/**
 * The log trace, started once privacy consent is first given.
 */
object LogTrace {
    @Volatile
    private var started = false

    @JvmStatic
    fun initLogTrace(application: Application, debug: Boolean) {
        if (started) return
        started = true
        HSKLog.info("LogTrace", "log trace started, debug=$debug")
    }
}
