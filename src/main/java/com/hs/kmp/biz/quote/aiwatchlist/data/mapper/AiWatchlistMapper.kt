/*
 * Turns the nullable AiWatchlistEntryDto into the non-null AiWatchlistEntry domain model,
 * replacing each missing flag with false and each missing text with an empty string.
 */
package com.hs.kmp.biz.quote.aiwatchlist.data.mapper

import com.hs.kmp.biz.quote.aiwatchlist.data.remote.dto.AiWatchlistEntryDto
import com.hs.kmp.biz.quote.aiwatchlist.data.remote.dto.AiWatchlistRedirectValueDto
import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistEntry
import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistRedirectValue

internal fun AiWatchlistEntryDto.toDomain(): AiWatchlistEntry =
    AiWatchlistEntry(
        showEntry = showEntry ?: false,
        bubbleText = bubbleText.orEmpty(),
        highlightId = highlightId.orEmpty(),
        fallback = fallback ?: false,
        fallbackText = fallbackText.orEmpty(),
        redirectType = redirectType.orEmpty(),
        redirectValue = redirectValue.toDomain()
    )

/**
 * Takes a nullable receiver, so a missing redirectValue still produces a redirect object, with url
 * set to an empty string.
 */
internal fun AiWatchlistRedirectValueDto?.toDomain(): AiWatchlistRedirectValue =
    AiWatchlistRedirectValue(url = this?.url.orEmpty())
