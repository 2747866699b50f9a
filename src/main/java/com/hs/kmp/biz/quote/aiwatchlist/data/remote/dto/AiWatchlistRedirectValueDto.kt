/*
 * Serializable holder for a redirect url that may be absent.
 */
package com.hs.kmp.biz.quote.aiwatchlist.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class AiWatchlistRedirectValueDto(
    var url: String? = null,
) : QuoteBean
