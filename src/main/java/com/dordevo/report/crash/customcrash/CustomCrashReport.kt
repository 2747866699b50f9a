package com.dordevo.report.crash.customcrash

import app.log.Logger
import com.welvilio.sdk.agent.Welvilio

object CustomCrashReport {
    @JvmField val instance = this

    /**
     * 上传自定义异常
     */
    fun uploadCrash(e: Throwable){
        // Welvilio receives the exception first; the log only records that a report was sent.
        Welvilio.setCustomException(e)
        Logger.error("CustomCrashReport", "upload custom crash")
    }
}
