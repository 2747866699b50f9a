/*
 * Turns each request model into a parameter map keyed by property name. Nullable fields are added
 * only when non-null, so unset filters are left out instead of sent as null, while non-nullable
 * fields are always put.
 */
package com.hs.kmp.biz.quote.options.model

/**
 * With a default-constructed request the result is an empty map.
 */
internal fun OptionMoveMarketRequest.toParams(): Map<String, Any> = buildMap {
    rangeType?.let { put("rangeType", it) }
    parentCodes?.let { put("parentCodes", it) }
    marketAttitudes?.let { put("marketAttitudes", it) }
    valueStatusTypes?.let { put("valueStatusTypes", it) }
    minVolumeOpenInterestRatio?.let { put("minVolumeOpenInterestRatio", it) }
    maxVolumeOpenInterestRatio?.let { put("maxVolumeOpenInterestRatio", it) }
    minUnderlyingMarketCap?.let { put("minUnderlyingMarketCap", it) }
    maxUnderlyingMarketCap?.let { put("maxUnderlyingMarketCap", it) }
    queryDays?.let { put("queryDays", it) }
    quantity?.let { put("quantity", it) }
    turnOver?.let { put("turnOver", it) }
    offset?.let { put("offset", it) }
    limit?.let { put("limit", it) }
}

internal fun OptionUnusualListRequest.toParams(): Map<String, Any> = buildMap {
    // securityCode is non-nullable, so this key is always present.
    put("securityCode", securityCode)
    marketAttitudes?.let { put("marketAttitudes", it) }
    valueStatusTypes?.let { put("valueStatusTypes", it) }
    minVolumeOpenInterestRatio?.let { put("minVolumeOpenInterestRatio", it) }
    maxVolumeOpenInterestRatio?.let { put("maxVolumeOpenInterestRatio", it) }
    queryDays?.let { put("queryDays", it) }
    quantity?.let { put("quantity", it) }
    turnOver?.let { put("turnOver", it) }
    // valueStatusTypes and valueStatusType go under separate keys, and both are sent when set.
    valueStatusType?.let { put("valueStatusType", it) }
    offset?.let { put("offset", it) }
    limit?.let { put("limit", it) }
}

/**
 * All three properties are non-null, so the map always has exactly three entries.
 */
internal fun OptionMoveClosePriceRequest.toParams(): Map<String, Any> = mapOf(
    "securityCode" to securityCode,
    "dataType" to dataType,
    "tradeDate" to tradeDate,
)
