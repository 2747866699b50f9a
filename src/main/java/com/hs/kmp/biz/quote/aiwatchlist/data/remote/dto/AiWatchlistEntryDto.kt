package com.hs.kmp.biz.quote.aiwatchlist.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Null defaults let keys missing from the payload decode without error.
 */
@Serializable
data class AiWatchlistEntryDto(
    var showEntry: Boolean? = null,
    var bubbleText: String? = null,
    var highlightId: String? = null,
    var fallback: Boolean? = null,
    var fallbackText: String? = null,
    var redirectType: String? = null,
    var redirectValue: AiWatchlistRedirectValueDto? = null
) : QuoteBean
