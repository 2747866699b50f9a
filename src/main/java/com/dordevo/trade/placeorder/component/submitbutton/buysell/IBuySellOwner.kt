/*
 * Contract for buy/sell button state. Clicks arrive as LiveDataWrapper<Int>. One-shot updates go
 * through SharedFlow, each paired with a suspend push method. buySellPrice is a separate stored
 * snapshot, not the latest flow value.
 */
package com.dordevo.trade.placeorder.component.submitbutton.buysell

import com.draledor.stock.bus.LiveDataWrapper
import kotlinx.coroutines.flow.SharedFlow

interface IBuySellOwner{
    /**
     * 点击解锁交易
     */
    val clickUnLockLD: LiveDataWrapper<Int>

    /**
     * 点击下单
     */
    val clickPlaceOrderLD: LiveDataWrapper<Int>

    /**
     * 点击预览和验证
     */
    val clickOrderPreviewLD: LiveDataWrapper<Int>

    /**
     * 买卖按钮的namePrefix
     */
    val pushBuySellTextFlow: SharedFlow<Pair<Boolean?, Int?>>

    /**
     * Emitted on pushBuySellTextFlow as (isBuy, divisor).
     */
    suspend fun pushValueBuySellText(isBuy: Boolean?, divisor: Int?)

    /**
     * 买卖按钮的价格
     */
    val pushBuySellPriceFlow: SharedFlow<Pair<String?, String?>>

    /**
     * Emitted as (buyPrice, sellPrice). BuySellOwner does not copy these into buySellPrice.
     */
    suspend fun pushValueBuySellPrice(buyPrice: String?, sellPrice: String?)

    /**
     * 买卖按钮的价格
     */
    val buySellPrice: Pair<String?, String?>

    /**
     * Implemented as a no-op in BuySellOwner.
     */
    suspend fun clearValueBuySell()

    /**
     * 刷新 买卖按钮的状态
     */
    val pushRefreshOpenStatusFlow: SharedFlow<Int>

    suspend fun pushValueRefreshOpenStatus(value: Int)

    /**
     * 隐藏买卖价格
     */
    val pushHidePriceFlow: SharedFlow<Boolean>

    suspend fun pushValueHidePrice(hide: Boolean)
}
