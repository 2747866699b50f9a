/*
 * Holds an asset summary as preformatted display strings for the UI.
 */
package com.hs.kmp.trade.account.crypto.presentation.uimodel

import model.QuoteBean

/**
 * Each field defaults to "--", so an omitted value still shows a placeholder. Only cash and
 * totalFreezeAmount can be reassigned after construction.
 */
data class CryptoAssetUiModel(
    val currencyCode: String? = "--",
    val netAsset: String? = "--",
    val totalMV: String? = "--",
    var cash: String? = "--",
    val positionPL: String? = "--",
    val todayPL: String? = "--",
    val todayPLRatio: String? = "--",
    val hkdCash: String? = "--",
    val usdCash: String? = "--",
    var totalFreezeAmount: String? = "--",
) : QuoteBean {
}
