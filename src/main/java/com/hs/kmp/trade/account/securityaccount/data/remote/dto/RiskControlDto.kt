/*
 * Carries a margin account's risk-control figures as kotlinx-serializable data that also
 * implements QuoteBean; every field defaults to null, so keys missing from the payload still
 * decode.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Amounts and ratios are held as nullable strings, so callers must parse them and handle null
 * before any arithmetic.
 */
@Serializable
data class RiskControlDto(
    val marginAccStatus: String? = null,
    val totalNetAssetsValue: String? = null,
    val totalMarketCap: String? = null,
    val leverageRatio: String? = null,
    val statusPercent: String? = null,
    val marginRatio: String? = null,
    val marginCall: String? = null,
    val totalMaintenMargin: String? = null,
    val totalInitMargin: String? = null,
    val buyPower: String? = null,
    val netAssetsValue: String? = null,
    val securitiesAccAssets: String? = null,
    val thirdFundDiscount: String? = null,
    val originalMarginCall: String? = null
) : QuoteBean
