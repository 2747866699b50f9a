/*
 * Restarts the quote subscription when a trade session change is collected, but only if
 * TradeSessionUtil reports that trading is currently open for the security.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * 交易时段变更收集器
 */
internal class TradeSessionChangeCollector(private val logic: TradeQuoteLogic) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleTradeSessionChanged(value)
    }
    
    /**
     * 处理交易时段变更
     */
    private suspend fun handleTradeSessionChanged(isTradeSession: Boolean) {
        // The emitted flag is ignored and the open state is read again, so a false emission during
        // open hours still resubscribes.
        if (TradeSessionUtil.isTradeOpen(logic.getSecurityCode(), logic.getDataType())) {
            HSKLog.i("TradeQuoteLogic", "#TQ 监听到交易时段改变,刷新数据")
            logic.startSubScribeQuote()
        }
    }
}
