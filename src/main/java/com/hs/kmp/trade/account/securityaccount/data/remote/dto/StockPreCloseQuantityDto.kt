/*
 * Holds one stock's pre-close quantity, release margin amount and names, decoded through
 * kotlinx.serialization and usable wherever a QuoteBean is expected.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * No field has a default, so with default Json settings every key must appear in the input, though
 * its value may be null.
 */
@Serializable
data class StockPreCloseQuantityDto(
    val stockName: String?,
    val stockCode: String?,
    val preCloseQuantity: String?,
    val releaseMarginAmount: String?,
    val securityType: String?,
    val exchangeType: String?,
    val nameGccs: String?,
    val nameGb: String?,
    val englishName: String?
): QuoteBean {
}
