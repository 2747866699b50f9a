/*
 * Groups per-currency balance details and finds one by its currency code.
 */
package com.hs.kmp.trade.account.crypto.domain.model

import bean.QuoteBean

data class CryptoCurrencyAsset(val currencyDetails: List<CryptoCurrencyDetail> = emptyList()) :
    QuoteBean {

    fun getDetail(currencyCode: String): CurrencyDetail? {
        // The first exact match wins; returns null if the list is empty or no code matches.
        return currencyDetails.firstOrNull { it.currencyCode == currencyCode }?.detail
    }
}
