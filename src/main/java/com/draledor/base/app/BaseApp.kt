/*
 * Holds process-wide app flags, set once through init and then read through static getters.
 * context returns the AcpApplication instance cast to Context.
 */
package com.draledor.base.app

import android.content.Context
import app.quotes.AppConfig
import com.draledor.common.context.AcpApplication

object BaseApp {

    private var initialized = false
    private var debug = false
    private var moduleRunAlone = false

    @JvmStatic
    fun init(debug: Boolean, isModuleRunAlone: Boolean) {
        // init may run only once. A second call throws IllegalAccessException, so debug and
        // moduleRunAlone stay fixed after the first call.
        if (initialized) throw IllegalAccessException("Already initialized")
        initialized = true
        moduleRunAlone = isModuleRunAlone
        BaseApp.debug = debug
    }

    /**
     * Reads AppConfig.isDebugMode, not the debug flag passed to init, so the two can disagree.
     */
    @JvmStatic
    val isProduction: Boolean
        get() = !AppConfig.isDebugMode
    @JvmStatic
    val isDebug: Boolean
        get() = debug
    @JvmStatic
    val isModuleRunAlone: Boolean
        get() = moduleRunAlone
    @JvmStatic
    val context: Context
        get() = AcpApplication.getInstance() as Context
}
