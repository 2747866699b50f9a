/*
 * Holds one ranking row as nullable display strings, with one field per ranking column plus name,
 * code, data type and a real-time flag. Every field stays null until toRankingStockItemBean
 * assigns it. That function fills the price, percentage and amount fields from the item's
 * already-formatted text, so the bean carries no raw numbers. isRealTime is kept as the strings
 * "0" or "1", as its own doc states.
 */
package com.draledor.stock.ui.market.homequotes.explore.ranking

import bean.QuoteBean

/**
 * Plain mutable holder with a no-argument constructor, which the apply block in the mapping
 * function needs to create an empty instance and set its fields one by one.
 */
class ExploreRankingStockItemBean : QuoteBean {
    /** 股票名称 */
    var name: String? = null

    /** 证券代码 */
    var securityCode: String? = null

    /** 数据类型 */
    var dataType: String? = null

    /** 最新价 */
    var lastPrice: String? = null

    /** 涨跌幅 */
    var highAndLowLimited: String? = null

    /** 成交量 */
    var volume: String? = null

    /** 成交额 */
    var turnOver: String? = null

    /** 换手率 */
    var turnOverRatio: String? = null

    /** 总市值 */
    var totalMarketCap: String? = null

    /** 主力净流入 */
    var fundNetInAmount: String? = null

    /** 买入天数 */
    var buyDays: String? = null

    /** 五日主力净流入 */
    var day5FundNetInAmount: String? = null

    /** 二十日主力净流入 */
    var day20FundNetInAmount: String? = null

    /** 六十日主力净流入 */
    var day60FundNetInAmount: String? = null

    /** 盘前最新价 */
    var preMarketLastPrice: String? = null

    /** 盘前涨跌幅 */
    var preMarketChangeRate: String? = null

    /** 盘后最新价 */
    var afterHoursLastPrice: String? = null

    /** 盘后涨跌幅 */
    var afterHoursChangeRate: String? = null

    /** 夜盘最新价 */
    var overnightLastPrice: String? = null

    /** 夜盘涨跌幅 */
    var overnightHighAndLowLimited: String? = null

    /**
     * 是否支持实时行情，0 代表不支持实时行情，1 代表支持
     */
    var isRealTime: String? = null
}
