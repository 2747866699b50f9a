package com.hs.kmp.biz.quote.explore.ipo.domain.model

/**
 * Two params with the same code and data type give the same key.
 */
data class ExploreIpoQuoteParam(
    val securityCode: String,
    val dataType: String,
) {
    // Identifies the quote as "dataType:securityCode".
    val key: String = "$dataType:$securityCode"
}
