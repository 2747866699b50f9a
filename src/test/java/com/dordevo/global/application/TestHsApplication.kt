package com.dordevo.global.application

import com.dordevo.trade.common.manager.TransGlobalManager
import org.greenrobot.eventbus.EventBus

/**
 * Robolectric starts this (Test + the manifest's Application) for each test. Every test is a new app
 * start inside one JVM, while the trade module subscribes its app-wide object once per process: the
 * previous start's subscription is dropped first, as a new process would have none.
 */
class TestHsApplication : HsApplication() {
    override fun onCreate() {
        if (EventBus.getDefault().isRegistered(TransGlobalManager)) {
            EventBus.getDefault().unregister(TransGlobalManager)
        }
        super.onCreate()
    }
}
