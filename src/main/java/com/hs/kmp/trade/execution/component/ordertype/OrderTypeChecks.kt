/*
 * Nullable-receiver predicates that classify an order type. Each compares enum constants, not
 * their `type` codes, so a null receiver gives false, and constants that share a code (such as
 * `US_MARKET` and `HK_MARKET`, both 5) stay distinct.
 */
package com.hs.kmp.trade.execution.component.ordertype

/**
 * 期货下单方式之 竞价或市价
 */
fun OrderType?.isFuturesAuctionOrMarket(): Boolean {
    return this == OrderType.FUTURES_AUCTION
            || this == OrderType.FUTURES_MARKET
}

fun OrderType?.isAnyMarketOrder(): Boolean {
    // Futures auction counts as market here, and so does `HK_AUCTION` through the stock check. No
    // condition type matches.
    return isStockMarketOrder() || isFuturesAuctionOrMarket() || this == OrderType.CRYPTO_MARKET
}

fun OrderType?.isStockMarketOrder(): Boolean {
    return this == OrderType.US_MARKET
            || this == OrderType.US_COMBINED_OPTION_MARKET
            || this == OrderType.HK_MARKET
            || this == OrderType.HK_AUCTION
}

/*==========================================================================*/
// region 【1.美股是否是限价】
/*==========================================================================*/

fun OrderType?.isUsLimitOrder(): Boolean {
    return this == OrderType.US_LIMIT
}

fun OrderType?.isUsMarketOrder(): Boolean {
    return this == OrderType.US_MARKET
}
