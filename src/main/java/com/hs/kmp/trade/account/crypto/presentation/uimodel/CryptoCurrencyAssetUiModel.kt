/*
 * Wraps a list of per-currency entries and looks up one entry's detail by its currency code.
 */
package com.hs.kmp.trade.account.crypto.presentation.uimodel

import model.QuoteBean

data class CryptoCurrencyAssetUiModel(val currencyDetails: List<CryptoCurrencyDetailUiModel> = emptyList()) :
    QuoteBean {

    /**
     * Returns the detail of the first entry whose code matches. Returns null if the list is empty
     * or no entry matches.
     */
    fun getDetail(currencyCode: String): CurrencyDetailUiModel? {
        return currencyDetails.find { it.currencyCode == currencyCode }?.detail
    }
}
