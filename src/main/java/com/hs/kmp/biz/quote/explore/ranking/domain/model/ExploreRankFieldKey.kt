/*
 * Maps each ranking field to its string code, and fetches its format and color meta from
 * ExploreRankMetadata on every meta access.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

/**
 * 排行榜字段键（统一领域语义）。
 */
enum class ExploreRankFieldKey(val code: String) {
    NAME_CODE("nameCode"),
    LAST_PRICE("lastPrice"),

    CHANGE_RATE("highAndLowLimited"),
    VOLUME("volume"),
    TURNOVER("turnOver"),
    TURNOVER_RATE("turnOverRatio"),

    MARKET_CAP("totalMarketCap"),
    FUND_NET_INFLOW("fundNetInAmount"),
    BUY_DAYS("buyDays"),
    FIVE_DAY_FUND_NET_INFLOW("day5FundNetInAmount"),
    TWENTY_DAY_FUND_NET_INFLOW("day20FundNetInAmount"),
    SIXTY_DAY_FUND_NET_INFLOW("day60FundNetInAmount"),

    PRE_MARKET_LAST_PRICE("preMarketLastPrice"),
    /**
     * Shares its code with CHANGE_RATE and AFTER_HOURS_CHANGE_RATE, so a lookup by code alone
     * cannot tell these three apart.
     */
    PRE_MARKET_CHANGE_RATE("highAndLowLimited"),

    AFTER_HOURS_LAST_PRICE("afterHoursLastPrice"),
    AFTER_HOURS_CHANGE_RATE("highAndLowLimited"),

    OVERNIGHT_LAST_PRICE("overnightLastPrice"),
    OVERNIGHT_CHANGE_RATE("overnightHighAndLowLimited");

    val meta: ExploreRankFieldMeta
        get() = ExploreRankMetadata.metaFor(this)
}
