/*
 * Holds a currency code paired with its market value, both optional strings.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import bean.QuoteBean

data class CurrencyMarketValue(
    val currency: String? = null,
    val marketValue: String? = null
) : QuoteBean
