/*
 * Reacts to market permission changes by refetching quotes and switching TradeQuoteLogic between
 * polling and subscriptions based on the current permissions. Each emission requests server-only
 * detail quotes for the security and for any related stock, then reloads stall data and checks
 * quote permission. Without quote permission, polling starts, and the stall and Hong Kong broker
 * subscriptions may be released. With it, polling stops, and broker data is either fetched or
 * released depending on Level 2 permission.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.quote.stockCenter.QuoteType
import com.hs.kmp.biz.quote.stockCenter.StockDataCenter
import com.hs.kmp.biz.quote.util.QuoteRealtimePermissionUtil
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.model.StockParam
import kotlinx.coroutines.flow.FlowCollector

/**
 * 权限变更收集器
 */
internal class PermissionChangeCollector(private val logic: TradeQuoteLogic) : FlowCollector<Market> {
    /**
     * The emitted market is not used to filter; every emission refreshes the quote for
     * logic.getSecurityCode().
     */
    override suspend fun emit(value: Market) {
        handlePermissionChanged(value)
    }
    
    /**
     * 处理权限变更
     */
    private suspend fun handlePermissionChanged(market: Market) {
        HSKLog.i("TradeQuoteLogic", "#TQ 监听到权限改变,刷新数据")
        // 行情信息
        StockDataCenter.getQuoteInfoOnce(
            listOf(StockParam(logic.getSecurityCode(), logic.getDataType())), QuoteType.DETAIL_QUOTE, DcReadStrategyType.ONLY_SERVER, logic.stockCenterCallback
        )
        logic.relatedStock?.let { stockBean ->
            HSKLog.i("TradeQuoteLogic", "#TQ 监听到权限变更，刷新关联正股行情")
            StockDataCenter.getQuoteInfoOnce(
                listOf(StockParam(stockBean.securityCode, stockBean.dataType)),
                QuoteType.DETAIL_QUOTE,
                DcReadStrategyType.ONLY_SERVER,
                callBack = logic.relatedStockDetailCallback
            )
        }
        // 听牌信息
        logic.getStallData()
        // 判断是否有权限，来判断是否需要轮询模拟推送
        val hasQuotePermission = QuotesPermissionUtil.hasQuotePermission(
            logic.getDataType(), logic.getSecurityCode()
        )
        // This value is read before the branch but is only used in the no-permission path, where
        // the stall subscription is released if it is false.
        val hasStallSubscription = logic.hasQuotePermissionForCode()
        
        // 港股经纪摆盘权限变更
        if (!hasQuotePermission) {
            // 开启轮询
            logic.startPolling()
            if (!hasStallSubscription) {
                logic.releaseStallSubscription()
            }
            if (MarketTypeChecker.isHkMarket(logic.getDataType())) {
                logic.releaseBrokerSubscription()
            }
        } else {
            // Broker queue handling applies only to Hong Kong data types; for other markets, this
            // branch only stops polling.
            if (MarketTypeChecker.isHkMarket(logic.getDataType())) {
                if (!QuoteRealtimePermissionUtil.hasLevel2Permission()){
                    logic.releaseBrokerSubscription()
                }else{
                    logic.getBrokerData()
                }

            }
            // Polling stops on every path that has quote permission, after any broker subscription
            // changes.
            logic.stopPolling()
        }
    }
}
