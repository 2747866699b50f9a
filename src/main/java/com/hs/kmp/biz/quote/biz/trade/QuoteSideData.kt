/*
 * Holds one side of a quote as nullable strings: high, low, open, close, previous close, top
 * bid/ask with volumes, and limit prices.
 */
package com.hs.kmp.biz.quote.biz.trade

/**
 * Every field starts null and stays raw text, so readers must handle null and parse numbers
 * themselves.
 */
class QuoteSideData {
     var highPrice: String? = null
     var lowPrice: String? = null
     var openPrice: String? = null

    /**
     * 收盘价
     */
     var closePrice: String? = null
     var prevClosePrice: String? = null
     var bidPrice: String? = null
     var bidVolume: String? = null
     var askPrice: String? = null
     var askVolume: String? = null

    /**
     * 涨停价
     */
     var limitUpPrice: String? = null

    /**
     * 跌停价
     */
     var limitDownPrice: String? = null
}
