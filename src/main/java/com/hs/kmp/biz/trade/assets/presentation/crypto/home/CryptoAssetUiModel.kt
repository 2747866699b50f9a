package com.hs.kmp.biz.trade.assets.presentation.crypto.home

import bean.QuoteBean

/**
 * Crypto Account Home Page - Asset Information Data Class
 */
data class CryptoAssetUiModel(
    val currencyCode: String? = null,
    val netAsset: String? = null,
    val totalMV: String? = null,
    var cash: String? = null,
    val positionPL: String? = null,
    val todayPL: String? = null,
    val todayPLRatio: String? = null,
    val hkdCash: String? = null,
    val usdCash: String? = null,
    var totalFreezeAmount: String? = null
) : QuoteBean
