package com.hs.kmp.trade.execution.stocksearch.data.dto

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * A simple held instrument, optionally made up of nested legs.
 */
@Serializable
data class SimpleHoldDto(
    /**
     * The name of the instrument.
     */
    val stockName: String? = null,
    /**
     * The code of the instrument.
     */
    val stockCode: String? = null,
    /**
     * The exchange code related to the instrument.
     */
    val exchangeType: String? = null,
    /**
     * Data type.
     */
    val dataType: String? = null,
    /**
     * The type of the underlying security.
     */
    val securityType: String? = null,
    val legs: List<SimpleHoldDto>? = null
) : QuoteBean
