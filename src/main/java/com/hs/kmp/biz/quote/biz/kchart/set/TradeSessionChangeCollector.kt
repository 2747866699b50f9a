/*
 * Copies each trade-session-change value into USChartSessionManager.tradeSessionChanged, which
 * shouldSelectedSession reads and resets once it caches a valid pick.
 */
package com.hs.kmp.biz.quote.biz.kchart.set

import com.hs.kmp.baselib.logger.HSKLog
import kotlinx.coroutines.flow.FlowCollector

object TradeSessionChangeCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        HSKLog.i("SessionManager", "收到交易时段改变 $value")
        USChartSessionManager.tradeSessionChanged = value
    }
}
