/*
 * Holds one recommended security as an immutable serializable record; every value, prices
 * included, is kept as a string, and all fields after the first three may be null.
 */
package com.hs.kmp.biz.quote.explore.bean

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails unless securityCode, securityName and dataType are
 * present and non-null.
 */
@Serializable
data class ExploreStockRecommendItemBean(
    val securityCode: String,
    val securityName: String,
    val dataType: String,
    val recommendText: String?,
    val lastPrice: String?,
    val highAndLowLimited: String?,
    val isRealTime: String?,
    val lastYearPrice: String?,
    val closePriceOfPrevious6: String?,
    val closePriceOfPrevious21: String?,
    val highAndLowLimited5: String?,
    val highAndLowLimited20: String?,
    val highAndLowLimitedYear: String?
)
