/*
 * Pairs a trade quote with a flag that marks whether it is the first for its security.
 */
package com.hs.kmp.trade.execution.component.stockquote

import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean

class StockQuotesWrapperBean(
    val stockQuoteBean: TradeQuoteBean,
    private val isFirstQuotes: Boolean
) {
    fun isFirstQuotes() = isFirstQuotes
}
