/*
 * Holds the shared state of a securities asset screen in mutable StateFlows: the overall asset,
 * account feature flags, per-market data, and position counts in two raw variants plus one variant
 * prepared for the UI. Request progress is reported on two levels. One global emitter receives
 * every loading and failure call, and one emitter per market code sits in a fixed map of five
 * markets. Success reaches only the per-market emitters, so the global stream gets a success event
 * only through resetRequestState. updatePositionCounts reads the raw count flows once rather than
 * observing them, so it must run after those flows have been filled.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.common.presentation.RequestStateEventEmitter
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.BondMarketData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.FundMarketData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.PositionCounts
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.SecurityAsset
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockMarketData
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StcokRiskLevelData
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.SecurityPositionCountsUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.toUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * 证券资产数据分发器
 * 管理所有证券资产相关的 StateFlow 和请求状态事件
 *
 *
 * - 全局请求状态: requestStateFlow
 * - 分市场请求状态: requestStateFlow(exchangeType)
 */
class SecurityDataDispatcher {
    
    // ========== 资产数据 StateFlow ==========
    val assetFlow = MutableStateFlow<SecurityAsset?>(null)
    
    // ========== 功能状态 StateFlow ==========
    //是否可以升级两融账户
    val canUpgradeMarginAccountFlow = MutableStateFlow(false)
    //是否是两融账户
    val isMarginAccountFlow = MutableStateFlow(false)
    //风控等级
    val riskControlFlow = MutableStateFlow<StcokRiskLevelData?>(null)
    
    // ========== 分市场数据 StateFlow ==========
    val hkStockFlow = MutableStateFlow<StockMarketData?>(null)
    /**
     * Each market flow stays null until data for that market is published to it.
     */
    val usStockFlow = MutableStateFlow<StockMarketData?>(null)
    val aShareStockFlow = MutableStateFlow<StockMarketData?>(null)
    val fundFlow = MutableStateFlow<FundMarketData?>(null)
    val bondFlow = MutableStateFlow<BondMarketData?>(null)
    
    // ========== 持仓统计 StateFlow ==========
    /**
     * 原始持仓统计数据 - 显示零股
     */
    internal val positionCountsWithZeroFlow = MutableStateFlow<PositionCounts?>(null)

    /**
     * 原始持仓统计数据 - 不显示零股
     */
    internal val positionCountsWithoutZeroFlow = MutableStateFlow<PositionCounts?>(null)

    /**
     * 经过 UI 层面处理后的持仓统计数据
     */
    val positionCountsUiFlow = MutableStateFlow(SecurityPositionCountsUiModel())
    
    // ========== 全局请求状态（简单版） ==========
    private val requestStateEmitter = RequestStateEventEmitter()
    /**
     * Every emitRequestLoading and emitRequestFailure call feeds this stream whatever the market,
     * so a failure in any single market appears here as a failure.
     */
    val requestStateFlow: SharedFlow<RequestStateEvent> = requestStateEmitter.events
    
    // ========== 分市场请求状态（详细版） ==========
    private val emittersByExchange = mapOf(
        ExchangeType.HK.code to createEmitter(),
        ExchangeType.US.code to createEmitter(),
        ExchangeType.A.code to createEmitter(),
        ExchangeType.FUND.code to createEmitter(),
        ExchangeType.BOND.code to createEmitter()
    )
    
    /**
     * Each call builds a new emitter, so every market in the map gets its own independent event
     * stream.
     */
    private fun createEmitter(): RequestStateEventEmitter = RequestStateEventEmitter()
    
    // ========== 更新方法 ==========
    
    fun resetRequestState() {
        // Emits success on the global stream only and leaves the per-market emitters untouched.
        requestStateEmitter.emitSuccess()
    }

    fun updatePositionCounts(isShowZeroPositionEnable: Boolean) {
        // Chooses the raw counts that match the zero-position setting and replaces the UI model
        // with the result. If the chosen source is still null, that null is passed to toUiModel.
        positionCountsUiFlow.value = (
            if (isShowZeroPositionEnable) {
                positionCountsWithZeroFlow.value
            } else {
                positionCountsWithoutZeroFlow.value
            }
        ).toUiModel()
    }
    
    /**
     * 指定市场加载失败
     */
    fun emitRequestFailure(exchangeType: String) {
        // The safe call skips an exchange code that has no emitter, but the global stream still
        // receives the failure.
        emittersByExchange[exchangeType]?.emitFailure()
        requestStateEmitter.emitFailure()
        HSKLog.instance.debug(TAG, "emitRequestFailure $exchangeType")
    }

    fun emitRequestLoading(exchangeType: String) {
        // Follows the same pattern as failure: an unregistered code reaches only the global
        // stream.
        emittersByExchange[exchangeType]?.emitLoading()
        requestStateEmitter.emitLoading()
        HSKLog.instance.debug(TAG, "emitRequestLoading $exchangeType")
    }
    
    /**
     * 成功某个市场的加载
     * @param exchangeType 市场类型
     * @param isNoData 是否为空数据
     */
    fun emitRequestSuccess(exchangeType: String, isNoData: Boolean) {
        // Unlike loading and failure, success is not forwarded to the global stream;
        // resetRequestState is what sends success there.
        emittersByExchange[exchangeType]?.emitSuccess(isNoData)
        HSKLog.instance.debug(TAG, "emitRequestSuccess $exchangeType")
    }
    
    /**
     * 获取指定市场的请求状态流
     * 
     * @param exchangeType 市场类型
     * @return 该市场的请求状态流
     */
    fun requestStateFlow(exchangeType: String): SharedFlow<RequestStateEvent> {
        // getValue throws NoSuchElementException for a code outside the five registered markets,
        // whereas the emit methods silently ignore such codes.
        return emittersByExchange.getValue(exchangeType).events
    }
    
    companion object {
        private const val TAG = "SecurityDataDispatcher"
    }
}
