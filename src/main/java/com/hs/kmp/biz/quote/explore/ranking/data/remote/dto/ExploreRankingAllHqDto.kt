/*
 * Holds one quote record for kotlinx.serialization, with last-price and related fields kept
 * separately for the regular, before, after and overnight sessions.
 */
package com.hs.kmp.biz.quote.explore.ranking.data.remote.dto

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property is a nullable String that defaults to null, so keys missing from the input decode
 * to null and numeric figures stay as unparsed text; since the properties are vars, callers can
 * change values after decoding.
 */
@Serializable
data class ExploreRankingAllHqDto(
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
    var lastPriceBefore: String? = null,
    var highAndLowLimitedBefore: String? = null,
    var lastPriceAfter: String? = null,
    var highAndLowLimitedAfter: String? = null,
    var overnightLastPrice: String? = null,
    var overnightHighAndLowLimited: String? = null,
    var overnightVolume: String? = null,
    var overnightTurnOver: String? = null,
    var isRealTime: String? = null,
    var status: String? = null,
) : QuoteBean
