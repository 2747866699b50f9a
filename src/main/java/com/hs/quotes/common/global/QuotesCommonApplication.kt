/*
 * Starts the quotes module at application launch. AutoService registers it as an
 * IApplicationLifecycleService, and its onCreate subscribes the QuotesCommonManager singleton to
 * the event bus, starts the socket and clears the selected US chart session. Configuration changes
 * go to AppConfigDispatcher, and the other lifecycle callbacks do nothing.
 */
package com.hs.quotes.common.global

import android.content.Context
import android.content.res.Configuration
import app.lifecycle3.AppConfigDispatcher
import com.google.auto.service.AutoService
import com.hs.kmp.biz.quote.biz.kchart.set.USChartSessionManager
import com.hs.quotes.common.socket.SocketManager
import com.dordevo.global.lifecycle.IApplicationLifecycleService

@AutoService(value = [IApplicationLifecycleService::class])
class QuotesCommonApplication : IApplicationLifecycleService {
    override fun onCreate(context: Context) {
        QuotesCommonManager.get().register()
        SocketManager.start()
        USChartSessionManager.clearSelectedSession()
    }

    override fun getPriority() = 0

    override fun onTerminate() {}

    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {}

    override fun onConfigurationChanged(configuration: Configuration) {
        AppConfigDispatcher.onConfigurationChanged(this, configuration)
    }
}
