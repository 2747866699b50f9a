/*
 * Holds one item's listing, price, fee, date and status fields, almost all nullable with defaults,
 * and turns its securityCode and dataType into a quote request parameter.
 */
package com.hs.kmp.biz.quote.explore.ipo.domain.model

data class ExploreIpoItem(
    val id: String? = null,
    val securityCode: String,
    val name: String,
    val dataType: String,
    val market: ExploreIpoMarket?,
    val ipoStatus: ExploreIpoStatus?,
    val rawIpoStatus: String? = null,
    val type: Int? = null,
    val listingType: Int? = null,
    val listingStatus: Int? = null,
    val applyStatus: Int? = null,
    val lowPrice: String? = null,
    val highPrice: String? = null,
    val lowestFee: String? = null,
    val leverage: String? = null,
    val lotSize: String? = null,
    val enableFinance: Boolean? = null,
    val bidDeadlineNew: String? = null,
    val applyRate: String? = null,
    val listedDate: String? = null,
    val resultDate: String? = null,
    val tagFlag: String? = null,
    val duration: Long? = null,
    val statusCode: Int? = null,
    val isDarkPool: Boolean = false,
    val darkPoolTradeDate: String? = null,
    val quoteSnapshot: ExploreIpoQuoteSnapshot? = null
) {
    fun createQuoteParam(): ExploreIpoQuoteParam? {
        // Returns null when either key is empty or only whitespace. For example, dataType " "
        // gives null, so callers must handle having no param.
        if (securityCode.isBlank() || dataType.isBlank()) {
            return null
        }
        // The arguments are positional, so their order must match ExploreIpoQuoteParam's
        // constructor.
        return ExploreIpoQuoteParam(
            securityCode,
            dataType
        )
    }
}
