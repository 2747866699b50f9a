/*
 * Refreshes trade quote data when the option trade session changes, as a flow collector that
 * passes each emitted session type to TradeQuoteLogic. Each emission requests a server-only detail
 * quote for the security, and another for the related stock when one is set. It then reloads stall
 * data and the quote list. The emitted type itself is never read.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.stockCenter.QuoteType
import com.hs.kmp.biz.quote.stockCenter.StockDataCenter
import com.hs.kmp.biz.quote.util.OptionTradeSessionType
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.model.StockParam
import kotlinx.coroutines.flow.FlowCollector

/**
 * 期权交易时段变更收集器
 */
internal class OptionTradeSessionCollector(private val logic: TradeQuoteLogic) : FlowCollector<OptionTradeSessionType> {
    override suspend fun emit(value: OptionTradeSessionType) {
        handleOptionTradeSessionChanged(value)
    }
    
    /**
     * 处理期权交易时段变更
     */
    private suspend fun handleOptionTradeSessionChanged(type: OptionTradeSessionType) {
        HSKLog.i("TradeQuoteLogic", "#TQ 监听到期权交易时段改变,刷新数据")
        // 请求标的最新行情
        StockDataCenter.getQuoteInfoOnce(
            listOf(StockParam(logic.getSecurityCode(), logic.getDataType())),
            QuoteType.DETAIL_QUOTE,
            DcReadStrategyType.ONLY_SERVER,
            callBack = logic.stockCenterCallback
        )
        // 请求组合正股最新行情
        logic.relatedStock?.let { stockBean ->
            StockDataCenter.getQuoteInfoOnce(
                listOf(StockParam(stockBean.securityCode, stockBean.dataType)),
                QuoteType.DETAIL_QUOTE,
                DcReadStrategyType.ONLY_SERVER,
                callBack = logic.relatedStockDetailCallback
            )
        }
        // 听牌信息
        logic.getStallData()
        logic.updateQuoteList()
    }
}
