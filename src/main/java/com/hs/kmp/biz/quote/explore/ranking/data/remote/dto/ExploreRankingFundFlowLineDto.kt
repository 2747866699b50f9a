/*
 * Holds one row of a fund-flow ranking response as a kotlinx-serializable data class that also
 * implements QuoteBean. Every field is a nullable String defaulting to null, so numeric values
 * such as prices, amounts and day counts arrive as text that callers must parse themselves.
 */
package com.hs.kmp.biz.quote.explore.ranking.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Since every parameter has a default, an absent JSON key decodes to null rather than failing, and
 * the var fields let a row be changed after decoding.
 */
@Serializable
data class ExploreRankingFundFlowLineDto(
    var securityCode: String? = null,
    var securityName: String? = null,
    var name: String? = null,
    var dataType: String? = null,
    var lastPrice: String? = null,
    var highAndLowLimited: String? = null,
    var volume: String? = null,
    var turnOver: String? = null,
    var turnoverAmount: String? = null,
    var turnOverRatio: String? = null,
    var totalMarketCap: String? = null,
    var fundNetInAmount: String? = null,
    var buyDays: String? = null,
    var day5FundNetInAmount: String? = null,
    var day20FundNetInAmount: String? = null,
    var day60FundNetInAmount: String? = null,
    var lastPriceBefore: String? = null,
    var highAndLowLimitedBefore: String? = null,
    var lastPriceAfter: String? = null,
    var highAndLowLimitedAfter: String? = null,
    var lastPriceOverNight: String? = null,
    var highAndLowLimitedOverNight: String? = null,
    var isRealTime: String? = null
) : QuoteBean
