/*
 * Module lifecycle entry point, found through AutoService as an IApplicationLifecycleService. On
 * creation it binds "/news" and "/dynamic" in ServiceRegistry to their launchers, and
 * DynamicFragment later looks these paths up to choose its pages. Configuration changes go to
 * AppConfigDispatcher, while the trim, low-memory and terminate callbacks do nothing.
 */
package com.dordevo.news.global

import android.content.Context
import android.content.res.Configuration
import app.lifecycle3.AppConfigDispatcher
import app.registry.ServiceRegistry
import com.google.auto.service.AutoService
import com.dordevo.global.lifecycle.IApplicationLifecycleService

/**
 * 模块入口
 */
@AutoService(IApplicationLifecycleService::class)
class NewsApplication : IApplicationLifecycleService {

    override fun getPriority(): Int {
        return 0
    }

    override fun onCreate(context: Context?) {
        //注册
        ServiceRegistry.getInstance().register("/news", NewsLauncher())
        ServiceRegistry.getInstance().register("/dynamic", DynamicLauncher())
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onLowMemory() {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        AppConfigDispatcher.onConfigurationChanged(this, newConfig)
    }

    override fun onTerminate() {
    }


}
