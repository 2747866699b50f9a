/*
 * A serializable, open quote record that extends StockQuoteBean with bid/ask snapshot fields,
 * security attributes, a nested pre/after object and 24-hour figures, all kept as nullable values.
 */
package com.hs.kmp.biz.quote.stockCenter.bean

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys absent from decoded input simply stay null.
 */
@Serializable
open class StockSimpleQuoteBean : StockQuoteBean() {

    // 简报属性
    var bidPrice: String? = null
    var askPrice: String? = null
    var bidVol: String? = null
    var askVol: String? = null
    var isRealTime: String? = null
    var topSecurityCode: String? = null
    var lastYearPrice: String? = null

    // 证券属性
    var leverage: String? = null
    var leverageRatio: String? = null
    var isPreIpo: String? = null
    var spreadCode: String? = null
    var marketType: String? = null
    var deleteFlag: String? = null
    var mktTmType: String? = null
    /**
     * The only nested object field; all others are strings.
     */
    var preAfterBean: PreAfterBean? = null
    var isPreTrade: String? = null

    /**
     * This group holds 24-hour statistics and asset pair names.
     */
    var high24H: String? = null
    var low24H: String? = null
    var highAndLowLimited24H: String? = null
    var highAndLow24H: String? = null
    var volume24H: String? = null
    var turnOver24H: String? = null
    var baseAsset: String? = null
    var quoteAsset: String? = null
}
