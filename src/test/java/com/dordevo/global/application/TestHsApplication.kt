package com.dordevo.global.application

import app.events.AppEventHandler
import app.quote.bridge.QuotePushHandler
import com.bumptech.glide.request.target.ViewTarget
import com.draledor.common.context.ManifestProviders
import com.dordevo.lib.basekit.BaseApp
import com.dordevo.global.lifecycle.IApplicationLifecycleService
import com.dordevo.push.TopicSubscriber
import com.dordevo.stock.core.WatchListKmp
import com.dordevo.trade.common.manager.TransGlobalManager
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.biz.application.ApplicationLogic
import com.hs.kmp.biz.event.EventDispatcher
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.socket.SocketClient
import com.hs.kmp.biz.socket.SocketManager
import com.hs.kmp.biz.watchlist.core.WatchlistService
import com.hs.kmp.datacenter.util.globalScope
import com.hs.quotes.common.global.QuotesCommonManager
import dispatch.EventDispatcher2
import org.acra.ACRA
import org.greenrobot.eventbus.EventBus

/**
 * Robolectric starts this (Test + the manifest's Application) for each test. Every test is a new app
 * start inside one JVM, while the trade and quotes modules subscribe their app-wide objects once per
 * process: the previous start's subscriptions are dropped first, as a new process would have none.
 * The crash reporter (ACRA) is started once per JVM and ends the process after any uncaught exception, so an
 * earlier start's background thread would end every later test: ACRA's own switch (`acra.disable`) turns it off
 * and it hands such exceptions on to the JVM's handler (start.UncaughtPrinter prints them).
 * Glide's view-tag id may be set only before a process's first view load; the image loader sets it in onCreate, so the
 * previous start's "used" mark is cleared as a new process would have it. The quotes module's socket bridge
 * (SocketManager, started by QuotesCommonApplication) collects the shared event flow, which replays its last event to a new
 * collector: that replay is dropped too, so a start does not act on an earlier test's stock subscription.
 * The shared layer's push socket clients (SocketManager) are made once per process with the connection point of the
 * start that made them: an earlier start's are disconnected and dropped, so this start connects to its own stand-in.
 * The shared layer is configured once per process (ApplicationLogic.launch: the domains, each service's URL from that
 * start's broker.http, and the network's interceptors), and the quote hosts an access-point list gave are kept:
 * they are cleared, so this start configures the layer again for its own stand-in.
 * The manifest's content providers are made before onCreate, as the system does (ManifestProviders).
 * BaseApp keeps the first start's Application as the context DimenUtils converts dp with: it is let go, so this start's
 * screen density is used (a 72dp banner was 72 px on an xhdpi start after an mdpi one).
 * The watchlist's service (WatchListKmp, one per process) hands each list to every collector of its flow and waits for
 * each; every start adds one (WatchlistApplication), and an earlier start's, left waiting on a main-looper task that
 * ended with its test, would hold every later list (an added stock never showed): this start gets a new service.
 * The module Applications are made anew at each start, and some register with the process's EventBus: an earlier start's
 * are unregistered, or each would act on a login again (the watchlist's list asked for once per start so far, the
 * late answers overwriting a group just created).
 */
class TestHsApplication : HsApplication() {
    override fun onCreate() {
        getSharedPreferences(packageName + "_preferences", MODE_PRIVATE).edit().putBoolean(ACRA.PREF_DISABLE_ACRA, true).commit()
        for (subscriber in listOf(TransGlobalManager, AppEventHandler.getInstance(), app.ui2.AppInitializer.getInstance(), sessionManager(), QuotesCommonManager.get())) {
            if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
        }
        @Suppress("UNCHECKED_CAST")
        (EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(EventBus.getDefault()) as Map<Any, *>)
            .keys.filterIsInstance<IApplicationLifecycleService>().forEach { EventBus.getDefault().unregister(it) }
        if (EventDispatcher2.getInstance().isRegistered(QuotePushHandler.getInstance())) {
            TopicSubscriber.unregister(QuotePushHandler.getInstance())
        }
        EventDispatcher._eventFlow.resetReplayCache()
        ViewTarget::class.java.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }.setBoolean(null, false)
        @Suppress("UNCHECKED_CAST")
        (SocketManager::class.java.getDeclaredField("clients").apply { isAccessible = true }.get(null) as MutableMap<Any, SocketClient>)
            .apply { values.forEach { it.disconnect() } }.clear()
        ApplicationLogic::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        (HSNetwork::class.java.getDeclaredField("interceptors").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        for (url in listOf(HSAppUrl.Hq, HSAppUrl.GlobalHq)) {
            url.javaClass.getDeclaredField("cachedUrl").apply { isAccessible = true }.set(null, null)
        }
        // Not at the process's first start: the service's first use reads the MMKV cache, which super.onCreate initializes.
        if (started) {
            WatchListKmp::class.java.getDeclaredField("service").apply { isAccessible = true }
                .set(null, WatchlistService(globalScope).apply { initWithCombination() })
        }
        started = true
        BaseApp::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, null)
        ManifestProviders.createAll(this)
        super.onCreate()
    }

    companion object {
        private var started = false
    }

    // AppSessionManager keeps its subscriber private (register3 registers it once per process).
    private fun sessionManager(): Any = com.draledor.stock.global.AppSessionManager::class.java
        .getDeclaredField("instance").apply { isAccessible = true }.get(null)!!
}
