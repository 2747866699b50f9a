package com.hs.kmp.biz.quote.explore

/**
 * Throws IllegalArgumentException for any type other than FUND_NET_INFLOW, so callers must check
 * the type first.
 */
fun ExploreRankingRequest.toApiRequest(): ExploreRankingApiRequest {
    return when (rankingType) {
        // "order" is sent as the enum constant name, so renaming a sort order constant changes the
        // value sent to the server.
        ExploreRankingType.FUND_NET_INFLOW -> ExploreRankingApiRequest(
            url = "/hq/listFundFlowLine",
            params = mapOf(
                "dataType" to dataType,
                "offset" to offset,
                "limit" to limit,
                "key" to sortField.code,
                "order" to sortOrder.name
            )
        )
        else -> throw IllegalArgumentException("unsupported_ranking_type:${rankingType.code}")
    }
}

/**
 * Blank strings count as missing. The name falls back from securityName to name, then to "".
 * Turnover falls back from turnOver to turnoverAmount and may stay null.
 */
fun ExploreRankingFundFlowLineDto.toExploreRankingRow(): ExploreRankingRow = ExploreRankingRow(
    securityName = securityName.nonBlankOrNull() ?: name.nonBlankOrNull().orEmpty(),
    securityCode = securityCode.nonBlankOrNull().orEmpty(),
    dataType = dataType.nonBlankOrNull().orEmpty(),
    lastPrice = lastPrice,
    highAndLowLimited = highAndLowLimited,
    volume = volume,
    turnover = turnOver.nonBlankOrNull() ?: turnoverAmount.nonBlankOrNull(),
    turnOverRatio = turnOverRatio,
    totalMarketCap = totalMarketCap,
    fundNetInAmount = fundNetInAmount,
    buyDays = buyDays,
    day5FundNetInAmount = day5FundNetInAmount,
    day20FundNetInAmount = day20FundNetInAmount,
    day60FundNetInAmount = day60FundNetInAmount,
    lastPriceBefore = lastPriceBefore,
    highAndLowLimitedBefore = highAndLowLimitedBefore,
    lastPriceAfter = lastPriceAfter,
    highAndLowLimitedAfter = highAndLowLimitedAfter,
    lastPriceOverNight = lastPriceOverNight,
    highAndLowLimitedOverNight = highAndLowLimitedOverNight,
    isRealTime = isRealTime.parseBooleanOrNull()
)

/**
 * A whitespace-only string counts as absent, not as a value.
 */
private fun String?.nonBlankOrNull(): String? = this?.takeIf { it.isNotBlank() }

// Accepts "1"/"true" and "0"/"false", ignoring case and surrounding whitespace.
private fun String?.parseBooleanOrNull(): Boolean? = when (this?.trim()?.lowercase()) {
    "1", "true" -> true
    "0", "false" -> false
    else -> null
}
