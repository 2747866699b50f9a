/*
 * Holds one policy result: the chosen stall mode and two behaviour flags.
 */
package com.hs.kmp.biz.quote.util

internal data class OptionQuoteDataSourceDecision(
    val stallMode: OptionQuoteStallMode,
    val preservePreMarketQuoteLineOnPolling: Boolean,
    val acceptSpecialStallMktTmTypes: Boolean
)
