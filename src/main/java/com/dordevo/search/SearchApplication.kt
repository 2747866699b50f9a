/*
 * Registers this class with AutoService as an IApplicationLifecycleService for the search module.
 * It logs onCreate, forwards configuration changes to AppConfigDispatcher, leaves the termination
 * and memory callbacks empty, and reports a fixed priority.
 */
package com.dordevo.search

import android.content.Context
import android.content.res.Configuration
import app.lifecycle3.AppConfigDispatcher
import app.log.Logger
import com.google.auto.service.AutoService
import com.dordevo.global.lifecycle.IApplicationLifecycleService

@AutoService(IApplicationLifecycleService::class)
class SearchApplication : IApplicationLifecycleService {
    override fun onCreate(context: Context?) {
        Logger.debug(SearchApplication::class.java.simpleName, "onCreate")
    }

    override fun onTerminate() {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        AppConfigDispatcher.onConfigurationChanged(this, newConfig)
    }

    override fun getPriority(): Int {
        // The value is a constant 0, and nothing in this class uses it to order itself.
        return 0
    }
}
