/*
 * Holds an immutable, serializable quote snapshot for a combo option; its text fields default to
 * null, session defaults to INNER and the delay flag to false.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.biz.quote.util.TradeSessionType
import kotlinx.serialization.Serializable

@Serializable
data class ComboOptionRelatedQuoteState(
    val securityCode: String? = null,
    val dataType: String? = null,
    val name: String? = null,
    val session:TradeSessionType = TradeSessionType.INNER,
    val lastPrice: String? = null,
    val highAndLow: String? = null,
    val highAndLowLimited: String? = null,
    val delayTag: Boolean = false
)
