/*
 * Keeps the current US trade session in one in-memory field, refreshed from the server, and
 * answers per-security questions about whether trading is open and which session tabs to show.
 * refreshSessions starts a background refresh. refreshUSTradeSession reads the market status code,
 * updates `session`, and emits on two shared flows when the night state or the session changes.
 * Observers collect those flows and get callbacks on the main dispatcher. Option securities read
 * their session from OptionTradeSessionUtil. Other types use `session`, which stays INNER until a
 * refresh succeeds.
 */
package com.hs.kmp.biz.quote.util

import co.touchlab.skie.configuration.annotations.SuspendInterop
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.DataCenter
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TradeSessionUtil {
    /** Callers reach this object as `TradeSessionUtil.instance`. */
    @JvmField val instance: TradeSessionUtil = this

    /**
     * Starts as INNER and is assigned only in refreshUSTradeSession; every session query without
     * an option type reads it.
     */
    private var session: TradeSessionType = TradeSessionType.INNER
    /**
     * Created with no replay and no buffer, so a collector that subscribes after an emission never
     * sees it, and emit suspends until current subscribers take the value.
     */
    private val nightSessionChanged = MutableSharedFlow<Boolean>()
    val flow: SharedFlow<Boolean> = nightSessionChanged.asSharedFlow()
    private val tradeSessionChanged = MutableSharedFlow<Boolean>()
    val tradeSessionChangedFlow: SharedFlow<Boolean> = tradeSessionChanged.asSharedFlow()

    /**
     * true-正常交易，false-闭市/熔断
     * onSession为true，不代表有全时段权限；所以包含权限判断
     */
    private fun isOptionTradeOpen(
        code: String?,
        dataType: String?,
    ): Boolean {
        if (!QuotesPermissionUtil.hasUsPreMarketOptionPermission()) {
            return false
        }
        // A missing cached flag counts as off session.
        val isOnSession = RealtimeFlagCache.getCachedFlag(code, dataType) ?: false
        if (isOnSession) {
            // Even while on session, a SUSPEND option session reports trading as closed.
            return isOnSession && OptionTradeSessionUtil.currentSession() != OptionTradeSessionType.SUSPEND
        } else {
            return false
        }
    }

    /**
     * 当前股票在交易，判断大的时间是否在交易时间段内
     *
     * @param dataType
     * @return 当前股票在不在交易
     */
    fun isTradeOpen(code: String?, dataType: String?): Boolean {
        // Options take their own path. Other types can be open only if they are US OTC, ETF or
        // stock, and then only with regular or night quote permission.
        if (MarketTypeChecker.isUsOption(dataType)) {
            return isOptionTradeOpen(code, dataType)
        } else if (!isTradeDataType(dataType)) {
            return false
        }
        return QuotesPermissionUtil.hasQuotePermission(dataType, code) || NightSessionUtil.hasNightQuotePermission(code, dataType)
    }

    /**
     * 默认为INNER 层
     */
    fun currentSession(): TradeSessionType {
        return session
    }

    fun isNightSession(): Boolean = session == TradeSessionType.NIGHT

    /** 24 小时交易时段：夜盘时段且该证券在夜盘列表中 */
    fun isNowTradeTimesFor24H(code: String?, dataType: String?): Boolean =
        isNightSession() && NightSessionUtil.isNightStockAllowed(code, dataType)

    fun isExtendedSession(session: String?): Boolean {
        // an absent or non-numeric code counts as 1
        val iSession = TradeSessionType.from(session?.toIntOrNull() ?: 1)
        // Only BEFORE, AFTER and NIGHT count as extended; INNER and every other value return
        // false.
        return when (iSession) {
            TradeSessionType.BEFORE,
            TradeSessionType.AFTER,
            TradeSessionType.NIGHT,
            -> true
            else -> false
        }
    }

    fun refreshSessions() {
        // Returns at once. The option refresh starts only after the stock refresh has finished or
        // returned early.
        getGlobalScope().launch(Dispatchers.IO) {
            refreshUSTradeSession()
            OptionTradeSessionUtil.refreshUSOptionTradeSession()
        }
    }

    /**
     * 当前交易时间点集合
     */
    fun getSessionList(
        code: String?,
        dataType: String?,
    ): MutableList<SessionTypeBean> {
        // iSession and regularSession both map to INNER but carry different labels; iSession is
        // the single fallback entry when no session choice applies.
        val iSession = SessionTypeBean(TradeSessionType.INNER, MR.strings.qt_trade_session_fenshi.toLocal())
        val regularSession = SessionTypeBean(TradeSessionType.INNER, MR.strings.qt_trade_session_inner.toLocal())
        val preMktSession = SessionTypeBean(TradeSessionType.BEFORE, MR.strings.qt_trade_session_before.toLocal())
        val postMktSession = SessionTypeBean(TradeSessionType.AFTER, MR.strings.qt_trade_session_after.toLocal())
        val allDayTradeSession = SessionTypeBean(TradeSessionType.ALLDAY, MR.strings.qt_trade_session_allday.toLocal())
        val nightSession = SessionTypeBean(TradeSessionType.NIGHT, MR.strings.qt_trade_session_night.toLocal())
        val tradeSessionList = mutableListOf<SessionTypeBean>()
        if (MarketTypeChecker.isUsOption(dataType)) {
            // An open option offers only pre-market and regular.
            if (isTradeOpen(code, dataType)) {
                tradeSessionList.addAll(listOf(preMktSession, regularSession))
            } else {
                tradeSessionList.add(iSession)
            }
            return tradeSessionList
        } else if (!isTradeDataType(dataType)) {
            // Non-trade types return here and skip the night permission check below.
            tradeSessionList.add(iSession)
            return tradeSessionList
        } else if (QuotesPermissionUtil.hasQuotePermission(dataType, code)) {
            tradeSessionList.addAll(
                listOf(
                    preMktSession,
                    regularSession,
                    postMktSession,
                    allDayTradeSession,
                ),
            )
        } else {
            // Without quote permission only the regular session is offered, though night may still
            // be added.
            tradeSessionList.add(regularSession)
        }
        if (NightSessionUtil.hasNightQuotePermission(code, dataType)) {
            // Night goes first, so a stock with both permissions gets night, pre, regular, after,
            // all-day.
            tradeSessionList.add(0, nightSession)
        }
        return tradeSessionList
    }

    fun isTradeDataType(dataType: String?): Boolean = MarketTypeChecker.isUsOtc(dataType) || MarketTypeChecker.isUsEtf(dataType) || MarketTypeChecker.isUsStock(dataType) || MarketTypeChecker.isUsOption(dataType)

    suspend fun observeNightSessionChanged(callback: (Boolean) -> Unit) {
        flow.collect {
            // Each value is delivered on the main dispatcher. collect waits for the callback, so a
            // slow callback holds up later emissions, and the call never returns while collection
            // is active.
            withContext(Dispatchers.Main) {
                callback(it)
            }
        }
    }

    /**
     * Excludes this function from SKIE's Swift async interop generation.
     */
    @SuspendInterop.Disabled
    suspend fun observeTradeSessionChanged(callback: (Boolean) -> Unit) {
        tradeSessionChangedFlow.collect {
            withContext(Dispatchers.Main) {
                callback(it)
            }
        }
    }

    suspend fun refreshUSTradeSession() {
        // Server-only read; a null response leaves the session unchanged.
        val res =
            DataCenter.getCommonData<Map<String, String>>(
                HSAppUrl.Hq,
                "/hqBasic/queryCurrentTradeStatus",
                mapOf("overnightFlag" to "1"),
                config = {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                },
            )
                ?: return
        try {
            // A missing field returns with no change. A non-numeric value makes toInt throw, which
            // the catch below handles, so the session is not updated.
            val mktTmType = res["mktTmType"] ?: return
            val newSession = TradeSessionType.from(mktTmType.toInt())
            val isCurrentSessionChanged = session != newSession
            // 如果前一个session不是夜盘，而新的session是夜盘/前一个session是夜盘，而新的session不是夜盘，则触发回调
            val oldSession = session
            // `session` still holds the old value here. Examples: AFTER to NIGHT fires both flows,
            // NIGHT to NIGHT fires neither, BEFORE to INNER fires only tradeSessionChanged.
            val isNightSessionChanged =
                (oldSession != TradeSessionType.NIGHT && newSession == TradeSessionType.NIGHT) ||
                    (session == TradeSessionType.NIGHT && newSession != TradeSessionType.NIGHT)
            // 更新session
            session = newSession
            // The session is assigned before emitting, so callbacks that call currentSession see
            // the new value.
            if (isNightSessionChanged) {
                nightSessionChanged.emit(true)
            }
            if (isCurrentSessionChanged) {
                tradeSessionChanged.emit(true)
            }
        } catch (e: Exception) {
            // Also catches failures thrown from emit, after the session has already been updated.
            HSKLog.e("TradeSessionUtil", "refreshUSTradeSession error: ${e.message}")
        }
    }

    /**
     * Option types map the option session onto TradeSessionType. Every other type returns the
     * shared session.
     */
    fun currentSession(dataType: String?): TradeSessionType {
        if (MarketTypeChecker.isUsOption(dataType)) {
            when (OptionTradeSessionUtil.currentSession()) {
                OptionTradeSessionType.BEFORE -> {
                    return TradeSessionType.BEFORE
                }

                OptionTradeSessionType.INNER -> {
                    return TradeSessionType.INNER
                }

                OptionTradeSessionType.SUSPEND -> {
                    return TradeSessionType.SUSPEND
                }
            }
        }
        return session
    }
}
