package com.hs.kmp.trade.execution.order_verification.futures

import model.QuoteBean

/**
 * Futures Maximum Transaction Amount Model
 */
class FuturesMaxAmountBean : QuoteBean {
    // Number of long contracts available
    var maxBuyAmount: String? = null

    // Number of short contracts available
    var maxSellAmount: String? = null

    // Maximum long contract positions
    var maxShortBuyAmount: String? = null

    // Maximum short contract positions
    var maxShortSellAmount: String? = null

    // Position Amount
    var positionAmount: String? = null

    // Initial Margin Currency
    var initialMarginCyc: String? = null

    // Initial Margin
    var initialMargin: String? = null

    // Currency
    var ccy: String? = null
}
