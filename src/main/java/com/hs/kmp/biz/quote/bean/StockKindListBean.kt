/*
 * Serializable quote payload with a total count and version, both held as strings, plus an
 * optional list of StockParam entries; every field defaults to null.
 */
package com.hs.kmp.biz.quote.bean

import com.hs.kmp.datacenter.model.StockParam
import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class StockKindListBean(
    val totalCount: String? = null,
    val version: String? = null,
    val stockCodes: List<StockParam>? = null,
) : QuoteBean
