/*
 * Turns a ranking request into an API path and query parameters, and turns a fund-flow item into a
 * display row. String fields pass through nonBlankOrNull, so blank text is handled the same as a
 * missing value.
 */
package com.hs.kmp.biz.quote.explore

/**
 * Only FUND_NET_INFLOW has an endpoint. Other types throw IllegalArgumentException, unlike
 * queryRanking, which returns a failure page for them.
 */
fun ExploreRankingRequest.toApiRequest(): ExploreRankingApiRequest {
    return when (rankingType) {
        ExploreRankingType.FUND_NET_INFLOW -> ExploreRankingApiRequest(
            path = "/hq/listFundFlowLine",
            params = mapOf(
                "dataType" to dataType,
                "offset" to offset,
                "limit" to limit,
                "key" to sortField.code,
                "order" to sortOrder.name
            )
        )
        else -> throw IllegalArgumentException("unsupported_ranking_type:${rankingType.name}")
    }
}

/**
 * The row name uses securityName, then name if securityName is blank, then an empty string.
 * turnoverAmount prefers turnOver over turnoverAmount and stays null when both are blank.
 * isRealTime becomes null for any text other than the accepted forms.
 */
fun ExploreRankingFundFlowLineDto.toExploreRankingRow(): ExploreRankingRow = ExploreRankingRow(
    name = securityName.nonBlankOrNull() ?: name.nonBlankOrNull().orEmpty(),
    securityCode = securityCode.nonBlankOrNull().orEmpty(),
    dataType = dataType.nonBlankOrNull().orEmpty(),
    latestPrice = lastPrice,
    changePercent = highAndLowLimited,
    volume = volume,
    turnoverAmount = turnOver.nonBlankOrNull() ?: turnoverAmount.nonBlankOrNull(),
    turnoverRate = turnOverRatio,
    marketCap = totalMarketCap,
    netInAmount = fundNetInAmount,
    buyDays = buyDays,
    day5NetInAmount = day5FundNetInAmount,
    day20NetInAmount = day20FundNetInAmount,
    day60NetInAmount = day60FundNetInAmount,
    preLatestPrice = lastPriceBefore,
    preChangePercent = highAndLowLimitedBefore,
    afterLatestPrice = lastPriceAfter,
    afterChangePercent = highAndLowLimitedAfter,
    overnightLatestPrice = lastPriceOverNight,
    overnightChangePercent = highAndLowLimitedOverNight,
    isRealTime = isRealTime.parseBooleanOrNull()
)

/**
 * Turns whitespace-only text such as "  " into null, so the fallback chains above skip it.
 */
private fun String?.nonBlankOrNull(): String? = this?.takeIf { it.isNotBlank() }

// Accepts "1"/"true" and "0"/"false", ignoring case and surrounding whitespace.
private fun String?.parseBooleanOrNull(): Boolean? = when (this?.trim()?.lowercase()) {
    "1", "true" -> true
    "0", "false" -> false
    else -> null
}
