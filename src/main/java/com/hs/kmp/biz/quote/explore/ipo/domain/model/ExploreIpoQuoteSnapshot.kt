/*
 * Holds optional quote display fields for an IPO item, each defaulting to null.
 */
package com.hs.kmp.biz.quote.explore.ipo.domain.model

data class ExploreIpoQuoteSnapshot(
    val latestPrice: String? = null,
    val changePercent: String? = null,
    val stockColorId: String? = null,
    val tradeStatus: String? = null,
)
