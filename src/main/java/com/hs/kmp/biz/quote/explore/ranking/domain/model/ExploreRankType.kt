package com.hs.kmp.biz.quote.explore.ranking.domain.model

/**
 * 排行榜类型，with the field each list is sorted by unless the user picks another.
 */
enum class ExploreRankType(val defaultSortField: ExploreRankFieldKey) {
    GAINERS(ExploreRankFieldKey.CHANGE_RATE),
    FUND_NET_INFLOW(ExploreRankFieldKey.FUND_NET_INFLOW),
    TURNOVER_RATE(ExploreRankFieldKey.TURNOVER_RATE),
    MARKET_CAP(ExploreRankFieldKey.MARKET_CAP),
    PRE_MARKET(ExploreRankFieldKey.PRE_MARKET_CHANGE_RATE),
    AFTER_HOURS(ExploreRankFieldKey.AFTER_HOURS_CHANGE_RATE),
    OVERNIGHT(ExploreRankFieldKey.OVERNIGHT_CHANGE_RATE),
}
