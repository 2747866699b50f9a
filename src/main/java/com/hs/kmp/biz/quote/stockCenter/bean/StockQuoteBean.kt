/*
 * Serializable quote model that extends StockBaseBean and stores each price, volume and status
 * value as a nullable string, which stays null when the JSON leaves it out.
 */
package com.hs.kmp.biz.quote.stockCenter.bean

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
open class StockQuoteBean : StockBaseBean() {
    var lastPrice: String? = null

    /**
     * When decoding, either "preClosePrice" or "preClosingPrice" is accepted as the key, but
     * encoding writes only "preClosePrice".
     */
    @JsonNames("preClosingPrice")
    var preClosePrice: String? = null
    /**
     * Open so that subclasses can override this property.
     */
    open var highestPrice: String? = null
    open var lowestPrice: String? = null
    open var tradeStatus: String? = null
    var tradeStatusDescr: String? = null
    var stockStatus: String? = null
    open var stockStatusDescr: String? = null
    var lotSize: String? = null
    var highAndLow: String? = null
    var highAndLowLimited: String? = null
    var turnOver: String? = null
    var volume: String? = null
    var totalMarketCap: String? = null
    open var tradeTime: String? = null
    var highest24h: String? = null
    var lowest24h: String? = null
    var volume24h: String? = null
    var turnOver24h: String? = null
    var highAndLowLimited24h: String? = null
    var highAndLow24h: String? = null
}
