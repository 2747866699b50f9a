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
    ;

    /** The session's price column: pre-market, after-hours and overnight lists show their own price. */
    private val priceField: ExploreRankFieldKey
        get() = when (this) {
            PRE_MARKET -> ExploreRankFieldKey.PRE_MARKET_LAST_PRICE
            AFTER_HOURS -> ExploreRankFieldKey.AFTER_HOURS_LAST_PRICE
            OVERNIGHT -> ExploreRankFieldKey.OVERNIGHT_LAST_PRICE
            else -> ExploreRankFieldKey.LAST_PRICE
        }

    /** The card's columns: name, price and the field the list is sorted by. */
    val cardFields: List<ExploreRankFieldKey>
        get() = listOf(ExploreRankFieldKey.NAME_CODE, priceField, defaultSortField)

    /** The full list's columns: the card's, then the row's other values of this list. */
    val detailFields: List<ExploreRankFieldKey>
        get() = (cardFields + when (this) {
            FUND_NET_INFLOW -> listOf(
                ExploreRankFieldKey.BUY_DAYS,
                ExploreRankFieldKey.FIVE_DAY_FUND_NET_INFLOW,
                ExploreRankFieldKey.TWENTY_DAY_FUND_NET_INFLOW,
                ExploreRankFieldKey.SIXTY_DAY_FUND_NET_INFLOW,
            )
            else -> listOfNotNull(
                // The regular change rate is empty on the session lists, which carry their own.
                ExploreRankFieldKey.CHANGE_RATE.takeIf { priceField == ExploreRankFieldKey.LAST_PRICE },
                ExploreRankFieldKey.VOLUME,
                ExploreRankFieldKey.TURNOVER,
                ExploreRankFieldKey.TURNOVER_RATE,
                ExploreRankFieldKey.MARKET_CAP,
            )
        }).distinct()
}
