/*
 * Pairs a currency code, which is empty by default, with its detail so the entry can be found by
 * code.
 */
package com.hs.kmp.trade.account.crypto.presentation.uimodel

import model.QuoteBean

data class CryptoCurrencyDetailUiModel(val currencyCode: String="", val detail: CurrencyDetailUiModel) :
    QuoteBean
