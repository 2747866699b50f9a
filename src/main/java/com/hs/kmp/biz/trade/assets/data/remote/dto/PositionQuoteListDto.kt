/*
 * Serializable holder that carries a list of stock quotes as a single QuoteBean.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class PositionQuoteListDto(val quotes: List<StockQuotesDto>) : QuoteBean
