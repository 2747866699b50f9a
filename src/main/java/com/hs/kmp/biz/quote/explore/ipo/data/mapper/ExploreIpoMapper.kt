/*
 * Converts remote IPO list and quote DTOs into domain models, treating blank strings and loosely
 * typed JSON values as missing. List items fill a missing data type from a caller-supplied
 * fallback market, and quote rows become key/snapshot pairs or are dropped.
 */
package com.hs.kmp.biz.quote.explore.ipo.data.mapper

import com.hs.kmp.biz.quote.explore.ipo.data.remote.dto.ExploreIpoDto
import com.hs.kmp.biz.quote.explore.ipo.data.remote.dto.ExploreIpoSimpleQuoteDto
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoItem
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoQuoteParam
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoQuoteSnapshot
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoStatus

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

// Accepts both numeric and string-encoded integers.
private fun JsonElement?.jsonToInt(): Int? {
    // Objects, arrays and a null receiver give null; a number is read directly, and a string such
    // as "12" falls back to text parsing.
    val p = this as? JsonPrimitive ?: return null
    return p.intOrNull ?: p.content.toIntOrNull()
}

/**
 * A numeric primitive keeps its text, so 100 becomes "100"; blank text becomes null.
 */
private fun JsonElement?.jsonToString(): String? =
    (this as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() }

private fun String?.nullIfBlank(): String? = this?.takeIf { it.isNotBlank() }

fun ExploreIpoDto.toDomain(fallbackMarket: ExploreIpoMarket): ExploreIpoItem {
    // A blank or missing DTO data type takes the fallback market's, so the market lookup below
    // always gets a value.
    val resolvedDataType = dataType.nullIfBlank() ?: fallbackMarket.dataType
    // The raw IPO status wins; the listing status is used only when the raw value does not
    // resolve.
    val resolvedStatus = ExploreIpoStatus.fromRawValue(ipoStatus)
        ?: ExploreIpoStatus.fromListingStatus(listingStatus)
    // The name prefers securityName, then name, then an empty string.
    return ExploreIpoItem(
        id = id.jsonToString(),
        securityCode = securityCode.nullIfBlank().orEmpty(),
        name = securityName.nullIfBlank() ?: name.nullIfBlank().orEmpty(),
        dataType = resolvedDataType,
        market = ExploreIpoMarket.findByDataType(resolvedDataType),
        ipoStatus = resolvedStatus,
        rawIpoStatus = ipoStatus,
        type = type,
        listingType = listingType,
        listingStatus = listingStatus,
        applyStatus = applyStatus,
        lowPrice = lowPrice,
        highPrice = highPrice,
        lowestFee = lowestFee,
        leverage = leverage,
        lotSize = lotSize.jsonToString(),
        enableFinance = enableFinance,
        bidDeadlineNew = bidDeadlineNew,
        applyRate = applyRate,
        listedDate = listedDate,
        resultDate = resultDate,
        tagFlag = tagFlag,
        duration = duration,
        statusCode = status.jsonToInt()
    )
}

/**
 * Returns null unless both the security code and the data type are non-blank, since both make up
 * the key.
 */
fun ExploreIpoSimpleQuoteDto.toDomain(): Pair<String, ExploreIpoQuoteSnapshot>? {
    val code = securityCode.nullIfBlank() ?: return null
    val type = dataType.nullIfBlank() ?: return null
    // The change percent is taken from highAndLowLimited.
    return ExploreIpoQuoteParam(code, type).key to ExploreIpoQuoteSnapshot(
        latestPrice = lastPrice,
        changePercent = highAndLowLimited,
        stockColorId = stockColorId,
        tradeStatus = tradeStatus
    )
}
