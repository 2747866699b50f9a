/*
 * Lists the seven explore ranking lists as a plain enum without fields.
 */
package com.hs.kmp.biz.quote.explore

/**
 * 排行榜类型（explore ranking lists）.
 */
enum class ExploreRankingType {
    GAINERS,
    FUND_NET_INFLOW,
    TURNOVER_RATE,
    MARKET_CAP,
    PRE_MARKET,
    AFTER_HOURS,
    OVERNIGHT,
}
