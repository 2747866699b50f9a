/*
 * Serializable quote row implementing QuoteBean, with mutable string fields that all default to
 * null when absent.
 */
package com.hs.kmp.biz.quote.explore.ipo.data.remote.dto

import bean.QuoteBean

import kotlinx.serialization.Serializable

@Serializable
data class ExploreIpoSimpleQuoteDto(
    var securityCode: String? = null,
    var dataType: String? = null,
    var lastPrice: String? = null,
    var highAndLowLimited: String? = null,
    var stockColorId: String? = null,
    var tradeStatus: String? = null
) : QuoteBean
