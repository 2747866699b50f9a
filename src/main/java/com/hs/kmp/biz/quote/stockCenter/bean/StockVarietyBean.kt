/*
 * Serializable holder for a nullable variety code and logo URL.
 */
package com.hs.kmp.biz.quote.stockCenter.bean

import kotlinx.serialization.Serializable

@Serializable
class StockVarietyBean(
    val stockVarietyCode: String? = null,
    val logoUrl: String? = null
)
