/*
 * Defines a holder of the current stock's trading context. Stock data, order limits and combo
 * limits are observed as StateFlows and replaced through suspend setters. Requests to expand or
 * collapse the quote bar are emitted on a SharedFlow through notifyExpandOrCloseQuoteBar.
 */
package com.hs.kmp.trade.execution.component.stockinfo

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface IStockInfoOwner{

    val isSupportNightTrade2: Boolean



    /**
     * Kept only as a wrapper; it returns isSupportNightTrade2.
     */
    @Deprecated("")
    fun isSupportNightTrade(): Boolean {
        return isSupportNightTrade2
    }

    val stockFlow: StateFlow<StockBaseBean?>
    val stockCode:String?
    val dataType:String?

    val ordersLimitBeanFlow: StateFlow<OrdersLimitBean?>

    val expandOrCloseQuoteBarFlow: SharedFlow<Boolean>

    /**
     * 期权页多腿组合限价公告。
     */
    val comboOrderLimitsFlow: StateFlow<ComboOrderLimits?>

    val currencyType: CurrencyType?

    suspend fun setValueStock(valueStock: StockBaseBean?)

    suspend fun clearValueStock()

    suspend fun setOrdersLimitBean(orderLimitBean: OrdersLimitBean?)

    suspend fun setComboOrderLimits(comboOrderLimits: ComboOrderLimits?)


    suspend fun notifyExpandOrCloseQuoteBar(isExpand: Boolean)

}
