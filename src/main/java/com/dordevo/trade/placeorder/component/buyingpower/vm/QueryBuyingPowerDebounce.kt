/*
 * Delays buying-power queries so that a run of quick calls ends in a single callback. updateDelay
 * switches between a fixed 500 ms and an interval from app config, and scheduleQuery cancels the
 * last pending post before adding a new one.
 */
package com.dordevo.trade.placeorder.component.buyingpower.vm

import android.os.Handler
import android.os.Looper
import com.draledor.stock.bean.AppConfigBean

/**
 * 购买力查询防抖：用户修改时延迟500ms查询，否则按APP配置的间隔查询
 */
class QueryBuyingPowerDebounce(
    private val callback: (entrustPrice: String?) -> Unit
) {
    // 用户修改时的延迟
    private val userModifyDelay = 500L

    // APP配置中心配置时间间隔
    private val queryIntervalMs = AppConfigBean.getCommons().getMaxSellBuyQueryInterval() * 1000L

    /**
     * Posting to the main looper means the delayed callback always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 当前使用的延迟时间
    private var currentDelay = userModifyDelay

    private var pendingRunnable: Runnable? = null

    fun updateDelay(isUserModify: Boolean) {
        currentDelay = if (isUserModify) userModifyDelay else queryIntervalMs
    }

    fun cancel() {
        pendingRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * delayMs defaults to currentDelay as read at call time. With immediately set to true, the
     * callback runs synchronously on the caller's thread, after any pending query is cancelled.
     */
    fun scheduleQuery(entrustPrice: String?, immediately: Boolean = false, delayMs: Long = currentDelay) {
        pendingRunnable?.let { handler.removeCallbacks(it) }
        if (immediately) {
            callback.invoke(entrustPrice)
            return
        }
        val runnable = Runnable { callback.invoke(entrustPrice) }
        handler.postDelayed(runnable, delayMs)
        pendingRunnable = runnable
    }
}
