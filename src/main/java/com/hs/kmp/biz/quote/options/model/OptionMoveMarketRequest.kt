/*
 * Holds optional filters and paging for an option move market query; toParams sends only the
 * fields that are set.
 */
package com.hs.kmp.biz.quote.options.model

/**
 * Every field defaults to null, so callers name only the filters they need.
 */
data class OptionMoveMarketRequest(
    val rangeType: String? = null,
    val parentCodes: String? = null,
    val marketAttitudes: String? = null,
    val valueStatusTypes: String? = null,
    val minVolumeOpenInterestRatio: Double? = null,
    val maxVolumeOpenInterestRatio: Double? = null,
    val minUnderlyingMarketCap: Double? = null,
    val maxUnderlyingMarketCap: Double? = null,
    val queryDays: Int? = null,
    val quantity: Double? = null,
    val turnOver: Double? = null,
    val offset: Int? = null,
    val limit: Int? = null,
)
