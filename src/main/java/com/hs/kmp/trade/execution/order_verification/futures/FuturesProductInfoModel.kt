package com.hs.kmp.trade.execution.order_verification.futures

import model.QuoteBean

/**
 * Price rules for one product; validatePriceExtent uses priceDecimalPoint as the step that prices
 * must be multiples of.
 */
class FuturesProductInfoModel : QuoteBean {
    // Price Decimal
    var priceDecimalPoint: String? = null

    // Decimal places used when checking the price against priceDecimalPoint
    var decInPrice: String? = null
}
