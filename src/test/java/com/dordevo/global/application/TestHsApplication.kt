package com.dordevo.global.application

import app.events.AppEventHandler
import app.quote.bridge.QuotePushHandler
import com.dordevo.push.TopicSubscriber
import com.dordevo.trade.common.manager.TransGlobalManager
import dispatch.EventDispatcher2
import org.greenrobot.eventbus.EventBus

/**
 * Robolectric starts this (Test + the manifest's Application) for each test. Every test is a new app
 * start inside one JVM, while the trade and quotes modules subscribe their app-wide objects once per
 * process: the previous start's subscriptions are dropped first, as a new process would have none.
 */
class TestHsApplication : HsApplication() {
    override fun onCreate() {
        for (subscriber in listOf(TransGlobalManager, AppEventHandler.getInstance())) {
            if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
        }
        if (EventDispatcher2.getInstance().isRegistered(QuotePushHandler.getInstance())) {
            TopicSubscriber.unregister(QuotePushHandler.getInstance())
        }
        super.onCreate()
    }
}
