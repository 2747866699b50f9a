/*
 * Holds the stock-specific inputs for order placement verification on top of BasePlaceOrderBean:
 * trading period, amount cap, short-selling data, trade support and option combo decomposition.
 * needRealEntrustPrice is derived from the inherited entrustType: null gives true, a stock market
 * order type gives false, and any other type gives true.
 */
package com.hs.kmp.trade.execution.order_verification.stock

import com.hs.kmp.biz.quote.option.DecomposedCombo
import com.hs.kmp.trade.execution.component.ordertype.isStockMarketOrder
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.base.model.MaxAmountBean
import com.hs.kmp.trade.execution.order_verification.base.model.StockShortBean

class StockPlaceOrderBean: BasePlaceOrderBean() {

    /** 交易时段类型 */
    var tradePeriodType: TradePeriodType? = null

    /** 最大金额限制 */
    var maxAmount: MaxAmountBean? = null

    /** 证券做空信息 */
    var stockShort: StockShortBean? = null

    /** 是否支持交易 */
    var isSupportTrade: Boolean? = null

    /** 市价单交易提醒：默认不显示 */
    var trMarketOrderTradeAlert: Boolean = false

    var hkShortEntrustPermission: Boolean? = null

    /** 期权组合拆分结果 */
    var decomposedCombo: DecomposedCombo? = null

    /** 是否需要实时委托价格 */
    val needRealEntrustPrice: Boolean
        get() = entrustType?.let { !it.isStockMarketOrder() } ?: true
}
