/*
 * Wraps an optional list of StockQuoteBean entries as a serializable QuoteBean; a missing key
 * decodes to null, not an empty list.
 */
package com.hs.kmp.biz.quote.option.bean

import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class GexAssistantFinancialChanceListBean(
    var securityCodes: List<StockQuoteBean>? = null
) : QuoteBean
