/*
 * Holds a stock's detail quote on top of the fields inherited from StockSimpleQuoteBean, decoded
 * with kotlinx.serialization. Every field declared here is a nullable String defaulting to null,
 * so a key missing from the payload leaves its field null instead of failing decoding. Only three
 * fields are renamed with SerialName; the rest use their property names.
 */
package com.hs.kmp.biz.quote.explore.bean

import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Description: 探索股票详情行情
 */
@Serializable
class ExploreDetailQuoteBean : StockSimpleQuoteBean() {

    /** 最高价 */
    @SerialName("highest") var highestVal: String? = null

    /** 最低价 */
    @SerialName("lowest") var lowestVal: String? = null
    /** 昨收盘（String） */
    @SerialName("preClosingPrice") var preClosingPriceStr: String? = null

    /** 市盈率 */
    var PE: String? = null

    /** 市净率 */
    var PB: String? = null

    /** 股息 */
    var dividend: String? = null

    /** 年度股息率 */
    var dividendRatioTTM: String? = null

    /** 净资产 */
    var netAsset: String? = null

    /** 换手率 */
    var turnOverRatio: String? = null

    /** 振幅 */
    var swing: String? = null

    /** 流通股 */
    var floatShr: String? = null

    /** 总股本 */
    var totShr: String? = null

    /** 流通市值 */
    var comShsVal: String? = null

    /**
     * Stored as raw text like every field here, so a reader must parse it and allow for null.
     */
    var fundFlowIn: String? = null

    var mainFundFlowIn: String? = null

    var entrustRatio: String? = null
    var relativeRatio: String? = null

    /** 涨速 */
    var speed: String? = null

    /**
     * These have no SerialName, so the JSON keys must match these names exactly, digits included.
     */
    var closePriceOfPrevious6: String? = null
    var closePriceOfPrevious11: String? = null
    var closePriceOfPrevious21: String? = null
    var closePriceOfPrevious121: String? = null
    var closePriceOfPrevious251: String? = null
    var lastMonthLastClosePrice: String? = null
    var lastFourQuarterCashFlow: String? = null
    var lastFourQuarterSale: String? = null
    var lastFourQuartProfit: String? = null
    var lastYearNetProfit: String? = null

    /**
     * A plain String rather than an enum, so any value the payload sends is kept as it is.
     */
    var currencyFlag: String? = null

    /** 停牌提醒/停牌原因*/
    var statusDescription: String? = null
    /** 发行价 */
    var ipoInitialPrice: String? = null
}
