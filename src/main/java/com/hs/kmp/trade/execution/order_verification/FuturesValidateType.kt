/*
 * Futures order checks; each entry tags the alert that check raises.
 */
package com.hs.kmp.trade.execution.order_verification

enum class FuturesValidateType : OrderValidateType {
    STOCK_CODE,
    ENTRUST_PRICE,
    ENTRUST_COUNT,
    CHANGE_ORDER,
    DERIVATIVE,
    ENTRUST_PRICE_EXTENT,
    MARKET_ORDER_REMINDER,
}
