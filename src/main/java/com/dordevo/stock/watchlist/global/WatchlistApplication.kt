package com.dordevo.stock.watchlist.global

import android.content.Context
import android.content.res.Configuration
import app.bus.event.FlagCount
import app.lifecycle3.AppConfigDispatcher
import app.stock.watchlist.WatchlistMarkManager
import com.google.auto.service.AutoService
import com.dordevo.global.lifecycle.IApplicationLifecycleService
import com.dordevo.stock.core.WatchList
import com.draledor.stock.tool.LoginStateUtil
import com.dordevo.stock.watchlist.helper.QuoteSnapshotHelper
import com.dordevo.stock.watchlist.new_.header.PrefHeaderManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * AutoService registers this class as an IApplicationLifecycleService implementation, so it can be
 * discovered without being referenced directly.
 */
@AutoService(IApplicationLifecycleService::class)
class WatchlistApplication : IApplicationLifecycleService {
    override fun onCreate(context: Context?) {
        // Registration lets onLoginChanged receive FlagCount events. It lasts for the whole
        // process because onTerminate does nothing.
        EventBus.getDefault().register(this)
        QuoteSnapshotHelper.instance.initialize()
        // The report marks listen to the watchlist from the start: registering later, from a page
        // that a watchlist change is being handed to, would change the listeners while they are walked.
        WatchlistMarkManager.getInstance()

        PrefHeaderManager.initHeaderPrefs()
        // The cached (or default) groups, and the flow that hands each later list to the pages.
        WatchList.refresh()
        WatchList.onLoginChanged(!LoginStateUtil.isTokenEmpty())
    }

    override fun onTerminate() = Unit

    override fun onConfigurationChanged(newConfig: Configuration?) {
        AppConfigDispatcher.onConfigurationChanged(this, newConfig)
    }

    override fun onLowMemory() = Unit

    override fun onTrimMemory(level: Int) = Unit

    override fun getPriority(): Int = 0

    /**
     * Header prefs are rebuilt on the main thread every time the login state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(login: FlagCount) {
        PrefHeaderManager.initHeaderPrefs()
        WatchList.onLoginChanged(login.isFlag)
    }
}
