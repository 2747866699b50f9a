/*
 * Runs a one-shot auto-lock countdown whose length comes from the minutes setting that PrefManager
 * stores under key "2". Each parsed, changed value passes through the shared flow into the
 * collector in start, which calls restartTimer to cancel any pending countdown and launch a new
 * one. When the delay ends, the callback runs on the main thread, but only if TradeLoginHelper
 * reports the session as unlocked locally. setCallback must be called before a value arrives,
 * because restartTimer schedules nothing while the callback is null.
 */
package com.hs.kmp.biz.trade.tradelogin

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.pref.PrefManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn

/**
 * 交易域自动锁定定时器。
 *
 * - 监听交易登录自动锁定时长配置
 * - 根据分钟数变化重置倒计时，超时后仅在当前“已解锁”时触发登出回调
 */
object TradeLoginAutoLockTimer {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private var monitorJob: Job? = null
    private var restartJob: Job? = null
    private var timeoutCallback: (() -> Unit)? = null
    private var lastTimeoutMillis: Long? = null

    /**
     * Built lazily on the first start; replay = 1 lets a later collector receive the last value at
     * once.
     */
    private val timeoutPrefSharedFlow: SharedFlow<Long> by lazy { createTimeoutFlow() }

    /**
     * 设置超时登出回调。
     *
     * @param callback 在定时器超时且当前处于「已解锁」时调用的回调
     */
    fun setCallback(callback: (() -> Unit)?) {
        timeoutCallback = callback
    }

    fun start() {
        // A second start while collecting returns early, so only one collector drives the timer.
        if (monitorJob?.isActive == true) {
            HSKLog.d(TAG, "交易登录自动锁定配置监听已启动，忽略重复 start")
            return
        }
        HSKLog.d(TAG, "启动交易登录自动锁定配置监听")
        monitorJob =
            scope.launch {
                timeoutPrefSharedFlow
                    .collect { timeout ->
                        lastTimeoutMillis = timeout
                        HSKLog.d(TAG, "收到交易登录自动锁定时长：${timeout / 60000} 分钟，重启定时器")
                        restartTimer(timeout)
                    }
            }
    }

    private fun restartTimer(timeoutMillis: Long) {
        // Cancelling first means a new value restarts the countdown from zero instead of stacking
        // timers.
        restartJob?.cancel()
        restartJob = null
        if (timeoutCallback == null) {
            HSKLog.d(TAG, "交易登录自动锁定回调未设置，不启动定时器")
            return
        }
        restartJob =
            scope.launch {
                delay(timeoutMillis)
                if (!TradeLoginHelper.isUnlockLocally()) {
                    HSKLog.d(TAG, "交易登录自动锁定超时，但当前未解锁，不触发登出回调")
                    return@launch
                }
                HSKLog.d(TAG, "交易登录自动锁定超时，触发登出回调")
                withContext(Dispatchers.Main) {
                    timeoutCallback?.invoke()
                }
            }
    }

    private fun createTimeoutFlow(): SharedFlow<Long> =
        PrefManager.prefFlow("2")
            .mapNotNull { it.parseTimeoutMillis() }
            .distinctUntilChanged()
            .shareIn(
                scope = scope,
                started = SharingStarted.WhileSubscribed(),
                replay = 1,
            )

    // 配置值为分钟数，至少 1 分钟，转换为毫秒
    private fun String.parseTimeoutMillis(): Long? {
        val minutes = toLongOrNull() ?: return null
        // For example, "0" or "-3" becomes 1 minute, or 60000 ms, and "10" gives 600000 ms.
        val safeMinutes = minutes.coerceAtLeast(1)
        return safeMinutes * 60 * 1000
    }

    private const val TAG = "TradeLoginAutoLockTimer"
}
