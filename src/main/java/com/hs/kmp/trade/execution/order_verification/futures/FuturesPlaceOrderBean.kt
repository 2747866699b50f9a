package com.hs.kmp.trade.execution.order_verification.futures

import com.hs.kmp.trade.execution.component.ordertype.isFuturesAuctionOrMarket
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean

/**
 * Futures Transaction
 */
class FuturesPlaceOrderBean : BasePlaceOrderBean() {
    /**
     * When this or its priceDecimalPoint is null or empty, validatePriceExtent skips the step
     * check.
     */
    var futuresInfo: FuturesProductInfoModel? = null

    // Market Order Reminder
    var trMarketOrderTradeAlert = false

    /**
     * Current Transaction Type, whether the real entrustPrice is needed
     * default 是需要真实的 entrustPrice，不需要的单独处理，例如 auction 或 market
     */
    val needRealEntrustPrice: Boolean
        get() {
            // An order with no entrustType still counts as needing a real price, so
            // validateEntrustPrice still checks it.
            val type = entrustType ?: return true
            return !type.isFuturesAuctionOrMarket()
        }
}
