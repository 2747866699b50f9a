/*
 * Serializable quote payload holding dividend stock entries and their total count, both nullable.
 */
package com.hs.kmp.biz.quote.explore.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class StockDividendListBean(
    var stockList: List<StockDividendBean>? = null,
    var totalCount: Int? = null
) : QuoteBean
