/*
 * Holds order-modify quote fields as nullable strings that default to null, so
 * kotlinx.serialization decodes JSON with missing keys instead of failing.
 */
package com.hs.kmp.trade.execution.ordermodify.data.remote.dto

import quote.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OrderModifyInfoDto(
    val securityCode: String? = null,
    val spreadTableCode: String? = null,
    val bidPrice: String? = null,
    val askPrice: String? = null,
    val multiplier: String? = null,
    val tickSize: String? = null,
    val overnightBidPrice: String? = null,
    val overnightAskPrice: String? = null
) : QuoteBean
