/*
 * Hooks into application startup as an IApplicationLifecycleService so that screenshot listening
 * follows quote status. onCreate registers the instance with the default EventBus. After that,
 * each QuoteStatusEvent reaches onLifeCycleChange on the main thread, which starts or stops
 * ScreenShotListenManager based on the event's availability, but only while its screenshot check
 * is on. Configuration changes go to AppConfigDispatcher.
 */
package com.dordevo.share_business

import android.content.Context
import android.content.res.Configuration
import com.google.auto.service.AutoService
import com.dordevo.global.lifecycle.IApplicationLifecycleService
import com.dordevo.share_business.helper.ScreenShotListenManager
import app.lifecycle3.AppConfigDispatcher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.QuoteStatusEvent

/**
 * 应用初始化
 */
@AutoService(IApplicationLifecycleService::class)
class ShareBusinessApplication : IApplicationLifecycleService {
    override fun getPriority() = 0

    override fun onTerminate() {

    }

    override fun onCreate(context: Context?) {
        // A null context skips registration, so no QuoteStatusEvent is ever delivered to this
        // instance.
        if (context == null) {
            return
        }

        //注册事件
        EventBus.getDefault().register(this)
    }

    override fun onTrimMemory(level: Int) {

    }

    override fun onLowMemory() {
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        AppConfigDispatcher.onConfigurationChanged(this,configuration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLifeCycleChange(change : QuoteStatusEvent) {
        // When the screenshot check is off, events are ignored and the listener is left as it is.
        if (!ScreenShotListenManager.get().isCheckScreenshot()) {
            return
        }

        if (change.isAvailable()) {
            ScreenShotListenManager.get().start()
        } else {
            ScreenShotListenManager.get().stop()
        }


    }
}
