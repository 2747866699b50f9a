/*
 * Pairs a currency with its market value, and both show "--" when unset.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import quote.QuoteBean

data class CurrencyMarketValueUiModel(
    val currency: String = "--",
    val marketValue: String = "--"
) : QuoteBean
