/*
 * Carries one crypto holding as preformatted display strings, most defaulting to "--", and
 * implements QuoteBean.
 */
package com.hs.kmp.trade.account.crypto.presentation.uimodel

import bean.QuoteBean

/**
 * isHideInfo is the only var, so callers can change the hiding flag after construction.
 */
data class CryptoPositionUiModel(
    val stockName: String? = "--",
    val stockCode: String? = "--",
    val showStockCode: String? = "--",
    val dataType: String? = null,
    val exchangeType: String? = null,
    val currencyCode: String? = "--",
    val positionQuantity: String? = "--",
    val costPrice: String? = "--",
    val lastPrice: String? = "--",
    val marketValue: String? = "--",
    val todayPL: String? = "--",
    val positionPL: String? = "--",
    val positionPLRatio: String? = "--",
    val positionRatio: String? = "--",
    var isHideInfo: Boolean? = null,
) : QuoteBean
