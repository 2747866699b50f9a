/*
 * Holds the current stock and its order limits as StateFlows, and quote-bar expand or close events
 * as a SharedFlow. Switching or clearing the stock resets both limit flows to null, so limits are
 * expected to be set again after setValueStock. dataType, stockCode, currencyType and
 * isSupportNightTrade2 are computed from the current stock on each read.
 */
package com.hs.kmp.trade.execution.component.stockinfo

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import com.hs.kmp.biz.util.MarketTypeChecker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 快报价栏相关核心状态：当前股票、展开收起事件与订单限制缓存。
 */
internal class StockInfoOwner : IStockInfoOwner {
    /**
     * null means no stock is selected.
     */
    private val _stockState = MutableStateFlow<StockBaseBean?>(null)

    override val stockFlow: StateFlow<StockBaseBean?> = _stockState.asStateFlow()

    /**
     * Default SharedFlow settings have no replay and no buffer, so an event emitted with no
     * subscriber is lost.
     */
    private val _expandQuoteBarState = MutableSharedFlow<Boolean>()

    override val expandOrCloseQuoteBarFlow: SharedFlow<Boolean> = _expandQuoteBarState.asSharedFlow()

    /**
     * 下单订单限制信息流。
     */
    override val ordersLimitBeanFlow: StateFlow<OrdersLimitBean?>

    /**
     * 一揽子订单限制信息流。
     */
    override val comboOrderLimitsFlow: StateFlow<ComboOrderLimits?>

    /**
     * 内部可写入口，用于统一管理 OrdersLimitBean 在快报价栏容器里的更新时机。
     */
    private val _ordersLimitBeanFlow = MutableStateFlow<OrdersLimitBean?>(null)

    /**
     * 内部可写入口，用于统一管理 ComboOrderLimits 在快报价栏容器里的更新时机。
     */
    private val _comboOrderLimitsFlow = MutableStateFlow<ComboOrderLimits?>(null)

    /**
     * Must stay after the private flows' declarations, since Kotlin rejects reading them before
     * they are initialized.
     */
    init {
        ordersLimitBeanFlow = _ordersLimitBeanFlow.asStateFlow()
        comboOrderLimitsFlow = _comboOrderLimitsFlow.asStateFlow()
    }

    override val dataType: String?
        get() = _stockState.value?.dataType

    /**
     * Limits are cleared before the stock changes, so a stock collector never sees the old stock's
     * limits with the new stock; re-setting an equal stock does not re-emit it but still clears
     * limits.
     */
    override suspend fun setValueStock(stockBaseBean: StockBaseBean?){
        // 切换股票时先清空限制
        _ordersLimitBeanFlow.value = null
        _comboOrderLimitsFlow.value = null
        _stockState.value = stockBaseBean
    }

    override suspend fun clearValueStock(){
        _stockState.value = null
        _ordersLimitBeanFlow.value = null
        _comboOrderLimitsFlow.value = null
    }

    override suspend fun notifyExpandOrCloseQuoteBar(expand: Boolean){
        // Suspends until every current subscriber has received the value.
        _expandQuoteBarState.emit(expand)
    }

    override val stockCode: String?
        get() = _stockState.value?.securityCode

    override val currencyType: CurrencyType?
        get() = MarketTypeChecker.currencyOf(dataType,stockCode)

    /**
     * Re-evaluated on every read from the current stock state.
     */
    override val isSupportNightTrade2: Boolean
        get() = StockInfoKt.isNightSessionStock(this)

    /**
     * 设置当前股票的订单限制信息。
     */
    override suspend fun setOrdersLimitBean(ordersLimitBean: OrdersLimitBean?) {
        // No check ties the value to the current stock; an equal value does not re-emit.
        _ordersLimitBeanFlow.value = ordersLimitBean
    }

    /**
     * 设置当前股票的一揽子订单限制信息。
     */
    override suspend fun setComboOrderLimits(comboOrderLimits: ComboOrderLimits?) {
        _comboOrderLimitsFlow.value = comboOrderLimits
    }
}
