/*
 * Hooks the wealth module into app lifecycle: on create it registers a WealthLauncher under
 * "/wealth" in ServiceRegistry, and forwards configuration changes to AppConfigDispatcher, while
 * other callbacks do nothing.
 */
package com.hs.wealth.global

import android.content.Context
import android.content.res.Configuration
import com.google.auto.service.AutoService
import com.dordevo.global.lifecycle.IApplicationLifecycleService
import app.lifecycle3.AppConfigDispatcher
import app.registry.ServiceRegistry

/**
 * AutoService generates the service-loader entry, so the class is found without being referenced
 * by name.
 */
@AutoService(IApplicationLifecycleService::class)
class WealthApplication : IApplicationLifecycleService {
    override fun onCreate(context: Context) {
        ServiceRegistry.getInstance().register("/wealth", WealthLauncher())
    }

    override fun onTerminate() {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        AppConfigDispatcher.onConfigurationChanged(this, newConfig)
    }

    override fun getPriority(): Int = 0

}
