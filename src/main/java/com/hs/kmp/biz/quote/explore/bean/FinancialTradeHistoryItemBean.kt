/*
 * Serializable QuoteBean with a change rate and date, both null by default.
 */
package com.hs.kmp.biz.quote.explore.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class FinancialTradeHistoryItemBean(
    var changeRate: String? = null,
    var changeDate: String? = null
): QuoteBean
