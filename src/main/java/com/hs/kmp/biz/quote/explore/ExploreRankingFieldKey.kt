/*
 * Lists the ranking columns, each with its string code, and looks up each column's display
 * metadata through ExploreRankingMetadata.
 */
package com.hs.kmp.biz.quote.explore

// 探索排行字段 key。
enum class ExploreRankingFieldKey(val code: String) {
    // 代码名称列。
    NAME_CODE("nameCode"),
    // 最新价。
    LAST_PRICE("lastPrice"),
    // 涨跌幅。
    CHANGE_RATE("changeRate"),
    // 成交量。
    VOLUME("volume"),
    // 成交额。
    TURNOVER("turnover"),
    // 换手率。
    TURNOVER_RATE("turnoverRate"),
    // 市值。
    MARKET_CAP("marketCap"),
    // 资金净流入字段。
    FUND_NET_INFLOW("fundNetInAmount"),
    // 买入天数字段。
    BUY_DAYS("buyDays"),
    // 五日资金净流入字段。
    FIVE_DAY_FUND_NET_INFLOW("fiveDayFundNetInAmount"),
    // 二十日资金净流入字段。
    TWENTY_DAY_FUND_NET_INFLOW("twentyDayFundNetInAmount"),
    // 六十日资金净流入字段。
    SIXTY_DAY_FUND_NET_INFLOW("sixtyDayFundNetInAmount"),
    // 盘前最新价字段。
    PRE_MARKET_LAST_PRICE("preMarketLastPrice"),
    // 盘前涨跌幅字段。
    PRE_MARKET_CHANGE_RATE("preMarketChangeRate"),
    // 盘后最新价字段。
    AFTER_HOURS_LAST_PRICE("afterHoursLastPrice"),
    // 盘后涨跌幅字段。
    AFTER_HOURS_CHANGE_RATE("afterHoursChangeRate"),
    // 夜盘最新价字段。
    OVERNIGHT_LAST_PRICE("overnightLastPrice"),
    // 夜盘涨跌幅字段。
    OVERNIGHT_CHANGE_RATE("overnightChangeRate");

    /**
     * This is computed on every read rather than stored, so each access calls
     * ExploreRankingMetadata.metaFor. That call decides which format rule and color source this
     * key gets.
     */
    val meta: ExploreRankingFieldMeta
        get() = ExploreRankingMetadata.metaFor(this)
}
