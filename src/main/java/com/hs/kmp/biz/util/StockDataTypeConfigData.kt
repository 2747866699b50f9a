/*
 * A serializable quote bean holding a market's category and its default data-type list.
 */
package com.hs.kmp.biz.util

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class StockDataTypeConfigData(
    val market: String?,
    val dataTypeDefault: List<String?>?,
    val category: String?,
) : QuoteBean
