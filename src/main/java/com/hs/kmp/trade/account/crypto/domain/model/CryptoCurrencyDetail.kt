/*
 * Pairs a currency code, empty by default, with its required detail.
 */
package com.hs.kmp.trade.account.crypto.domain.model

import bean.QuoteBean

data class CryptoCurrencyDetail(val currencyCode: String = "", val detail: CurrencyDetail) :
    QuoteBean
