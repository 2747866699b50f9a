/*
 * Holds one security's quote as decoded from a server response. Every field is a nullable string
 * defaulting to null, so kotlinx.serialization can decode responses that omit any key. The class
 * also implements QuoteBean.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * legs reuses this type, so a quote can nest sub-quotes to any depth. isDelayTime has no backing
 * field, so it is not serialized, and it is false when isRealTime is null.
 */
@Serializable
data class StockQuotesDto (
    val securityCode: String? = null,
    val dataType: String? = null,
    val securityName: String? = null,
    val isRealTime: String? = null,
    val lastPrice: String? = null,
    val mixPrice: String? = null,
    val preClosePrice: String? = null,
    val parentCode: String? = null,
    val hqParentCode: String? = null,
    val expireDate: String? = null,
    val hsgtFlag: String? = null,
    val lastTradeDate: String? = null,
    val settlementDateType: String? = null,
    val status: String? = null,
    val lotSize: String? = null,
    val residualValue: String? = null,
    val tickSize: String? = null,
    val iv: String? = null,
    val delta: String? = null,
    val gamma: String? = null,
    val vega: String? = null,
    val theta: String? = null,
    val rho: String? = null,
    val intrinsicVal: String? = null,
    val timeVal: String? = null,
    val legs: List<StockQuotesDto>? = null

) : QuoteBean {
    // A quote is delayed when the server marks it as not real-time ("0").
    val isDelayTime: Boolean
        get() = isRealTime  == "0"

}
