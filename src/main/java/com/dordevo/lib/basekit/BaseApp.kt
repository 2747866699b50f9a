/*
 * Holds the process-wide application context and debug flag, which init sets once and the static
 * getters read afterwards; init also starts JSON parser setup on a worker thread.
 */
package com.dordevo.lib.basekit

import android.annotation.SuppressLint
import android.content.Context
import app.json.JsonUtils2
import kotlin.concurrent.thread

@SuppressLint("StaticFieldLeak")
object BaseApp {

    private lateinit var context: Context

    private var debugMode = false

    private fun initSdks(context: Context) {
        JsonUtils2.initParserConfig()
    }

    @JvmStatic
    fun isDebug(): Boolean = debugMode

    /**
     * Throws if init has not run yet, because context is lateinit.
     */
    @JvmStatic
    fun getContext(): Context = context

    // Only the first call takes effect; SDK setup runs on a background thread.
    fun init(context: Context, isDebug: Boolean) {
        if (!BaseApp::context.isInitialized) {
            this.context = context
            debugMode = isDebug
            thread {
                initSdks(context)
            }
        }
    }
}
