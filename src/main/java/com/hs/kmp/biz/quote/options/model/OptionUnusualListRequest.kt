/*
 * Unusual option list query for one securityCode; nullable fields have no defaults, so callers
 * pass every argument, using null to leave one out.
 */
package com.hs.kmp.biz.quote.options.model

data class OptionUnusualListRequest(
    val securityCode: String,
    val marketAttitudes: String?,
    val valueStatusTypes: String?,
    val minVolumeOpenInterestRatio: Double?,
    val maxVolumeOpenInterestRatio: Double?,
    val queryDays: Int?,
    val quantity: Double?,
    val turnOver: Double?,
    val valueStatusType: String?,
    val offset: Int?,
    val limit: Int?,
)
