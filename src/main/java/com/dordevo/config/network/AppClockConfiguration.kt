/*
 * Keeps the shared app clock aligned with server time while the SYSTEM_TIME_ADJUSTMENT switch is
 * on. startInBackground runs a first sync on a new max-priority thread, then subscribes to the
 * event bus. The first main-config event unsubscribes it, re-reads the switch, and then either
 * starts a sync when the switch turns on or resets the clock offset when it turns off. Each sync
 * times its request on the monotonic clock, retries on failure, and passes a midpoint-corrected
 * server time to AppClock.
 */
package com.dordevo.config.network

import android.os.SystemClock
import app.api2.ApiProvider
import events.EventBusHelper
import callback.BaseBeanObserver
import com.dordevo.common.utils.isOnString
import com.draledor.network.AppClock
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.ServerTimeResp
import com.draledor.stock.config.MainConfigBean
import handler.HandlerUtil
import app.log.Logger
import org.greenrobot.eventbus.Subscribe
import java.util.Date
import kotlin.concurrent.thread

class AppClockConfiguration {

    /**
     * Last known switch state. It is null until first stored, and checkEnabled then reads the
     * switch directly.
     */
    private var cachedEnabled: Boolean? = null
    private var syncCall: BaseBeanObserver<ServerTimeResp>? = null

    // -- lifecycle ----------------------------------------------------------

    fun startInBackground() {
        thread(priority = Thread.MAX_PRIORITY) {
            scheduleSync()
            EventBusHelper.register(this@AppClockConfiguration)
        }
    }

    @Subscribe
    fun onMainConfigChanged(@Suppress("UNUSED_PARAMETER") config: MainConfigBean) {
        // Unregistering first means only the first config event after start is handled.
        EventBusHelper.unregister(this@AppClockConfiguration)
        // With a null cache, wasEnabled and the new value come from back-to-back reads of the same
        // switch.
        val wasEnabled = checkEnabled()
        cachedEnabled = readSwitchEnabled()
        when {
            wasEnabled != cachedEnabled && cachedEnabled == true -> scheduleSync()
            wasEnabled != cachedEnabled -> AppClock.resetClockDiff()
        }
    }

    // -- state queries ------------------------------------------------------

    @Synchronized
    private fun checkEnabled(): Boolean = cachedEnabled ?: readSwitchEnabled()

    private fun readSwitchEnabled(): Boolean =
        AppConfigBean.getSwitches().SYSTEM_TIME_ADJUSTMENT.isOnString()

    // -- server time sync ---------------------------------------------------

    private fun scheduleSync() {
        // Only the newest observer stays referenced; any earlier call still in flight is cancelled
        // before the new request starts.
        syncCall?.cancel()
        val startMs = SystemClock.elapsedRealtime()

        syncCall = object : BaseBeanObserver<ServerTimeResp>() {

            override fun onFailed(code: String, msg: String) {
                val elapsed = SystemClock.elapsedRealtime() - startMs
                // The 1500 ms wait applies only to fast failures. A failure 400 ms after start
                // retries 1500 ms later, while a failure after 1800 ms retries at once.
                val delay = if (elapsed < 1500) 1500L else 0L
                HandlerUtil.postDelayed({ scheduleSync() }, delay)
            }

            override fun onResult(resp: ServerTimeResp) {
                // While the switch is off, the result is dropped and AppClock is left as it is.
                cachedEnabled = checkEnabled()
                if (cachedEnabled != true) return

                val roundTripMs = SystemClock.elapsedRealtime() - startMs
                // Half the round trip stands in for the reply's travel time: server time T with a
                // 600 ms round trip gives T + 300.
                val estimatedNow = resp.systemCurrentTime + roundTripMs / 2
                // Integer halving drops an odd millisecond, so 2001 ms passes. A round trip of
                // 2002 ms goes through onFailed and, being past 1500 ms, retries immediately.
                if (roundTripMs / 2 * 2 > 2000) {
                    onFailed("-2147483647", "sync timeout")
                    return
                }
                // Estimates not above this fixed epoch-millisecond threshold are dropped without
                // touching AppClock.
                if (estimatedNow > 1640966400000L) {
                    AppClock.syncTime(estimatedNow)
                    Logger.info("Clock", "服务器时间：${Date(resp.systemCurrentTime).toLocaleString()}")
                    Logger.info("Clock", "服务器时间（修正）：${Date(estimatedNow).toLocaleString()}")
                }
            }
        }
        ApiProvider.getServerTimeApi().fetchServerTime().subscribe(syncCall!!)
    }

    companion object
}
