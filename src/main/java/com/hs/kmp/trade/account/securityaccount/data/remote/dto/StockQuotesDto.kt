/*
 * Holds one security's quote as decoded from a remote payload, keeping every price, date, flag and
 * option measure as raw text. Callers must parse numbers themselves.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so keys absent from the payload decode to null. isDelayTime has no
 * backing field, so serialization skips it. A null isRealTime yields false, meaning the quote
 * counts as not delayed.
 */
@Serializable
data class StockQuotesDto(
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
) : QuoteBean {

    // A real-time flag of "0" marks a delayed quote
    val isDelayTime: Boolean
        get() = isRealTime == "0"
}
