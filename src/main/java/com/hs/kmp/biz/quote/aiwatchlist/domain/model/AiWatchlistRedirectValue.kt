/*
 * Serializable redirect target whose url defaults to an empty string.
 */
package com.hs.kmp.biz.quote.aiwatchlist.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class AiWatchlistRedirectValue(
    val url: String = "",
)
