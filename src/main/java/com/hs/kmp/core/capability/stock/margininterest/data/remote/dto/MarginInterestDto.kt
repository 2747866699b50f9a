package com.hs.kmp.core.capability.stock.margininterest.data.remote.dto

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * DTO for margin interest data; every field is optional and defaults to null.
 */
@Serializable
data class MarginInterestDto(
    val marginRatio: String? = null,
    val interestRate: String? = null,
    val lastAvailableQty: String? = null,
    val securityCode: String? = null,
    val dataType: String? = null,
) : QuoteBean
