/*
 * Pairs an option chain quote with the generation and market type of its request, so callers can
 * drop stale or mismatched results and read one price by name.
 */
package com.dordevo.pla.bean

import com.draledor.stock.bean.market.OptionChainItem
import quote.QuoteBean

data class SingleLegQuoteResult(
    val generation: Long,
    val mktType: String,
    val quote: OptionChainItem
) : QuoteBean {
    fun matches(
        currentGeneration: Long,
        securityCode: String,
        dataType: String,
        currentMktType: String
    ): Boolean {
        // All five conditions must hold. A blank quote dataType accepts any requested type, and a
        // blank securityCode never matches.
        return generation == currentGeneration &&
            securityCode.isNotBlank() &&
            quote.securityCode == securityCode &&
            (quote.dataType.isNullOrBlank() || quote.dataType == dataType) &&
            mktType == currentMktType
    }

    fun priceFor(priceType: String): String? {
        // Matching is case-sensitive, so "ask" or any unknown type gives null.
        return when (priceType) {
            "ASK" -> quote.ask1Price
            "BID" -> quote.bid1Price
            "MID" -> quote.midPrice
            "LAST" -> quote.lastPrice
            else -> null
        }
    }
}
