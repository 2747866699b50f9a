/*
 * Refreshes trade option session state at a low rate while the screen is visible. Each loop pass
 * refreshes, then waits up to intervalMillis or until requestRefresh signals. collectLatest
 * cancels the running loop whenever visibility changes.
 */
package com.hs.quotes.detail.trade

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withTimeoutOrNull

/** 交易期权会话状态低频刷新调度器 */
internal class TradeOptionSessionRefresh(
    private val intervalMillis: Long = 30_000L,
    private val onFailure: (Exception) -> Unit = {},
    private val refresh: suspend () -> Unit,
) {
    // Conflated, so it holds at most one pending signal and many requests collapse into one
    // refresh.
    private val trigger = Channel<Unit>(Channel.CONFLATED)

    /** 请求立即刷新 */
    fun requestRefresh() {
        trigger.trySend(Unit)
    }

    /** 可见时执行周期刷新，不可见时取消 */
    suspend fun observeVisibility(visible: StateFlow<Boolean>) {
        visible.collectLatest { shouldRefresh ->
            if (shouldRefresh) {
                run()
            }
        }
    }

    suspend fun run() {
        // Drops any signal queued before the loop starts, since the first refresh below already
        // covers it.
        while (trigger.tryReceive().isSuccess) {
            // 消费可见前已经缓存的主动触发，避免再执行一次无效刷新
        }
        while (true) {
            coroutineContext.ensureActive()
            try {
                refresh()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onFailure(e)
            }
            coroutineContext.ensureActive()
            // A null timeout result means the interval passed. Either way, the loop refreshes
            // again.
            withTimeoutOrNull(intervalMillis) {
                trigger.receive()
            }
        }
    }
}
