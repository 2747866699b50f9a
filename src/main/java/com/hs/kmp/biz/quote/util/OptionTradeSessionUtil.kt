/*
 * Keeps track of the current US option trading session by asking the quote server for a
 * market-type code and mapping it to OptionTradeSessionType, retrying with growing waits when a
 * request fails. Socket clearing notices, stock trade-session changes, app and page events and
 * pre/after snapshot fallbacks all ask for a refresh. Each request goes through
 * refreshIfNotInFlight, which drops it while another is running, and then through
 * refreshTradeSessionInternal, which refreshMutex runs one at a time. A session that differs from
 * the one held before the refresh is published on optionTradeSessionChangedFlow. initialize starts
 * both observers, which a repeat call won't start twice, and a first refresh.
 */
package com.hs.kmp.biz.quote.util

import co.touchlab.skie.configuration.annotations.SuspendInterop
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.socket.NotifyType
import com.hs.kmp.biz.socket.SocketManager
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.protos.push.protobuf.notify.ToQueryBasicNotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Clock
import pbandk.Message

object OptionTradeSessionUtil {

    private const val TAG = "OptionTradeSessionUtil"
    private const val RETRY_LIMIT = 5
    /**
     * With RETRY_LIMIT 5, the waits between attempts are 1000, 2000, 4000 and 8000 ms, and there
     * is no wait after the fifth attempt.
     */
    private const val RETRY_BASE_MS = 1000L
    private const val FALLBACK_MIN_INTERVAL_MS = 10_000L
    /**
     * A ToQueryBasicNotify whose data equals this string counts as a clearing notice and starts a
     * refresh.
     */
    private const val QUOTE_CENTER_CLEARING_NOTICE_FLAG = "5"

    /**
     * Stays INNER until the first successful refresh. It is written only while refreshMutex is
     * held.
     */
    private var currentSession: OptionTradeSessionType = OptionTradeSessionType.INNER

    private val refreshMutex = Mutex()
    private val fallbackMutex = Mutex()
    /**
     * Guarded by fallbackMutex. It is true from the moment a caller claims the refresh until that
     * refresh's finally block runs.
     */
    private var refreshInFlight = false
    /**
     * Zero means no fallback has run yet, so the first fallback never hits the cooldown.
     */
    private var lastSnapshotFallbackMillis = 0L
    /**
     * These flags stop a second collector being launched when initialize is called again.
     */
    private var clearingNoticeObserving = false
    private var tradeSessionObserving = false

    /**
     * There is no replay, so late subscribers don't get the current session. The one-slot buffer
     * lets tryEmit hand over a change without suspending, and it drops the value if a subscriber
     * still has one pending.
     */
    private val sessionChangedMutableFlow = MutableSharedFlow<OptionTradeSessionType>(extraBufferCapacity = 1)
    val optionTradeSessionChangedFlow: SharedFlow<OptionTradeSessionType> = sessionChangedMutableFlow.asSharedFlow()

    fun currentMktType(): String = currentSession.type

    fun currentSession(): OptionTradeSessionType = currentSession

    /**
     * When these are non-null they replace the server call, the delay and the clock.
     */
    private var mktTypeOverride: (suspend () -> String?)? = null
    private var sleepOverride: (suspend (Long) -> Unit)? = null
    private var nowMillisOverride: (() -> Long)? = null
    private var sessionChangeCount = 0

    /**
     * A null list gives false through orEmpty, and messages of any other type are ignored.
     */
    private fun hasClearingNoticeFlag(messages: List<Message>?): Boolean {
        val notices = messages
            ?.filterIsInstance<ToQueryBasicNotify>()
            ?.map { it.data }
            .orEmpty()
        return notices.any { it == QUOTE_CENTER_CLEARING_NOTICE_FLAG }
    }

    internal suspend fun requestMktType(): String? {
        val override = mktTypeOverride
        if (override != null) return override()

        // Every call reads from the server. A null response or a missing "mktType" key gives null,
        // which the refresh treats as a failed attempt.
        val api = DcInstanceHolder.getCommonData<Map<String, String>?>(HSAppUrl.Hq, "/v1/hq/queryUsOptionMktType")
            .config {
                enabled = false
                readStrategy = DcReadStrategyType.ONLY_SERVER
            }

        @Suppress("UNCHECKED_CAST")
        val result = api.requestSuspend() as Map<String, String>?
        return result?.get("mktType")
    }

    internal suspend fun sleepBackoff(delayMs: Long) {
        val override = sleepOverride
        if (override != null) {
            override(delayMs)
            return
        }
        delay(delayMs)
    }

    private fun currentTimeMillis(): Long {
        return nowMillisOverride?.invoke() ?: Clock.System.now().toEpochMilliseconds()
    }

    /**
     * An unknown code throws, and the retry loop counts that as a failed attempt.
     */
    private fun parseMktType(mktType: String): OptionTradeSessionType {
        return when (mktType) {
            OptionTradeSessionType.BEFORE.type -> OptionTradeSessionType.BEFORE
            OptionTradeSessionType.INNER.type -> OptionTradeSessionType.INNER
            OptionTradeSessionType.SUSPEND.type -> OptionTradeSessionType.SUSPEND
            else -> error("invalid mktType: $mktType")
        }
    }

    private suspend fun refreshTradeSessionInternal(reason: String) {
        refreshMutex.withLock {
            // This is captured once before the retries, so the change check compares against the
            // session held when this refresh began.
            val oldSession = currentSession
            var lastError: Throwable? = null
            // Any exception from the request or from parsing is recorded, and the loop moves on to
            // the next attempt.
            repeat(RETRY_LIMIT) { index ->
                try {
                    HSKLog.d(TAG, "refresh us option trade session, reason=$reason, attempt=${index + 1}")
                    val mktType = requestMktType()
                    val requiredMktType = mktType ?: error("mktType is null")
                    val newSession = parseMktType(requiredMktType)
                    currentSession = newSession
                    if (newSession != oldSession) {
                        sessionChangeCount += 1
                        sessionChangedMutableFlow.tryEmit(newSession)
                    }
                    // Because repeat and withLock are inline, this return leaves the whole
                    // function and releases refreshMutex.
                    return
                } catch (e: Throwable) {
                    lastError = e
                }
                if (index < RETRY_LIMIT - 1) {
                    // The wait doubles each time: at index 2 it is 1000 shl 2 = 4000 ms. The sleep
                    // happens while refreshMutex is held, so a direct refresh waits behind it.
                    sleepBackoff(RETRY_BASE_MS shl index)
                }
            }
            // If all five attempts fail, currentSession keeps its old value and only the error is
            // logged.
            HSKLog.e(TAG, "refreshUSOptionTradeSession error: ${lastError?.message}")
        }
    }

    private suspend fun refreshIfNotInFlight(reason: String) {
        // The check and the set happen under one lock, so two callers can't both claim the
        // refresh.
        val shouldRun = fallbackMutex.withLock {
            if (refreshInFlight) {
                HSKLog.d(TAG, "skip us option trade session refresh, in flight, reason=$reason")
                false
            } else {
                refreshInFlight = true
                true
            }
        }
        if (!shouldRun) return
        try {
            refreshTradeSessionInternal(reason)
        } finally {
            fallbackMutex.withLock { refreshInFlight = false }
        }
    }

    private fun triggerRefresh(reason: String, scope: CoroutineScope) {
        // The refresh is launched and not awaited, on the IO dispatcher of the given scope.
        scope.launch(Dispatchers.IO) {
            refreshIfNotInFlight(reason)
        }
    }

    private suspend fun refreshPreAfterSnapshotIfNeeded() {
        val shouldRefresh = fallbackMutex.withLock {
            var canRefresh = false
            // The fallback applies only while the session is INNER. Cooldown example: last run at
            // 100000 and now 105000 gives 5000 < 10000, so it is skipped; at 110000 it runs.
            if (currentSession == OptionTradeSessionType.INNER) {
                val now = currentTimeMillis()
                if (lastSnapshotFallbackMillis > 0L && now - lastSnapshotFallbackMillis < FALLBACK_MIN_INTERVAL_MS) {
                    HSKLog.d(TAG, "skip pre/after snapshot fallback refresh, cooldown")
                } else {
                    // The timestamp is stored before the refresh, so the cooldown starts even if
                    // the refresh is then dropped as in flight.
                    lastSnapshotFallbackMillis = now
                    canRefresh = true
                }
            }
            canRefresh
        }
        if (shouldRefresh) {
            refreshIfNotInFlight("pre_after_snapshot_fallback")
        }
    }

    private fun triggerPreAfterSnapshotFallbackRefresh(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            refreshPreAfterSnapshotIfNeeded()
        }
    }

    private fun startObserveClearingNotice(scope: CoroutineScope) {
        if (clearingNoticeObserving) return
        clearingNoticeObserving = true
        scope.launch(Dispatchers.IO) {
            SocketManager.getNotifyFlow(NotifyType.ToQueryBasic).collect { notifyList ->
                if (hasClearingNoticeFlag(notifyList)) {
                    HSKLog.d(TAG, "receive us option clearing notice, refresh option trade session")
                    refreshIfNotInFlight("socket_clearing_notice")
                }
            }
        }
    }

    private fun startObserveTradeSessionChanged(scope: CoroutineScope) {
        if (tradeSessionObserving) return
        tradeSessionObserving = true
        scope.launch(Dispatchers.IO) {
            TradeSessionUtil.tradeSessionChangedFlow.collect { changed ->
                if (!changed) return@collect
                HSKLog.d(TAG, "receive us trade session changed, refresh option trade session")
                refreshIfNotInFlight("trade_session_flow_changed")
            }
        }
    }

    fun initialize(scope: CoroutineScope) {
        startObserveClearingNotice(scope)
        startObserveTradeSessionChanged(scope)
        refreshUSOptionTradeSessionAsync(scope)
    }

    /**
     * The trigger* methods run on the global scope, while the on* methods below use the scope the
     * caller passes in.
     */
    fun triggerPreAfterSnapshotFallback() {
        triggerPreAfterSnapshotFallbackRefresh(getGlobalScope())
    }

    fun triggerPreMarketPermissionChanged() {
        triggerRefresh("pre_market_option_permission_changed", getGlobalScope())
    }

    fun triggerAppDidBecomeActive() {
        triggerRefresh("app_did_become_active", getGlobalScope())
    }

    fun triggerOptionPageWillAppear() {
        triggerRefresh("option_page_will_appear", getGlobalScope())
    }

    @SuspendInterop.Disabled
    suspend fun observeOptionTradeSessionChanged(callback: (OptionTradeSessionType) -> Unit) {
        optionTradeSessionChangedFlow.collect { session ->
            withContext(Dispatchers.Main) {
                callback(session)
            }
        }
    }

    suspend fun refreshUSOptionTradeSession() {
        // This bypasses the in-flight check. It waits on refreshMutex behind any running refresh
        // and then asks the server again.
        refreshTradeSessionInternal("direct")
    }

    fun refreshUSOptionTradeSessionAsync(scope: CoroutineScope) {
        triggerRefresh("async", scope)
    }

    internal fun onAppDidBecomeActive(scope: CoroutineScope) {
        triggerRefresh("app_did_become_active", scope)
    }

    fun onClearingNotice(scope: CoroutineScope) {
        triggerRefresh("clearing_notice", scope)
    }

    internal fun onOptionPageWillAppear(scope: CoroutineScope) {
        triggerRefresh("option_page_will_appear", scope)
    }

    internal fun onPreAfterMarketSnapshotReceived(scope: CoroutineScope) {
        triggerPreAfterSnapshotFallbackRefresh(scope)
    }

    internal fun onPreMarketOptionPermissionChanged(scope: CoroutineScope) {
        triggerRefresh("pre_market_option_permission_changed", scope)
    }

    fun onTradeSessionChanged(scope: CoroutineScope) {
        triggerRefresh("us_trade_session_changed", scope)
    }

}
