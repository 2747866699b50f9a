/*
 * Serializable QuoteBean holding a total, a StockDataTypeItem list and a version, each nullable.
 */
package com.hs.kmp.biz.util

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class StockDataTypeData(
    val total: String?,
    val data: List<StockDataTypeItem>?,
    val version: String?
) : QuoteBean
