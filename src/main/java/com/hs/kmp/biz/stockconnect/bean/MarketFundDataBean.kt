/*
 * Holds eight optional string values in a serializable data class that can be used wherever a
 * QuoteBean is expected.
 */
package com.hs.kmp.biz.stockconnect.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding accepts input with any of these keys missing.
 */
@Serializable
data class MarketFundDataBean(
    val tradeType: String? = null,
    val fundInAmount: String? = null,
    val buyInAmount: String? = null,
    val quota: String? = null,
    val quotaUsedRatio: String? = null,
    val balance: String? = null,
    val balanceRatio: String? = null,
    val tradeStatus: String? = null,
) : QuoteBean
