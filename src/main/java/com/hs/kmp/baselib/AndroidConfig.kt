package com.hs.kmp.baselib

import android.content.Context

/**
 * What the Android side of the shared layers needs from the app: the application context (set by
 * init at start-up), the device id suppliers and an optional log handler that receives every log
 * entry (level name, tag, message, throwable).
 */
object AndroidConfig {
    private lateinit var context: Context
    private var imei: () -> String? = { null }
    private var originImei: () -> String? = { null }
    private var logCallback: ((String, String?, String?, Throwable?) -> Unit)? = null

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @get:JvmName("appContext")
    val appContext: Context get() = context

    fun getAppContext(): Context = context

    fun setImei(block: () -> String?) {
        imei = block
    }

    fun getImei(): () -> String? = imei

    fun setOriginImei(block: () -> String?) {
        originImei = block
    }

    fun getOriginImei(): () -> String? = originImei

    fun setLogHandler(handler: (String, String?, String?, Throwable?) -> Unit) {
        logCallback = handler
    }

    fun getLogCallback(): ((String, String?, String?, Throwable?) -> Unit)? = logCallback
}
