/*
 * Serializable stock code and support flag pair; both fields default to null when absent from the
 * input.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class MarginDataDto(
    val stockCode: String? = null,
    val supportFlag: String? = null
) : QuoteBean
