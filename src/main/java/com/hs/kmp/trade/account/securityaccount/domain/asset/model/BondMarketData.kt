/*
 * Groups a bond market-value summary, per-currency totals and nullable positions; the currency
 * list defaults to empty.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import bean.QuoteBean

data class BondMarketData(
    val marketValue: BondMarketValue? = null,
    val statisticsByCurrency: List<CurrencyMarketValue> = emptyList(),
    val positions: List<BondPosition>? = null
) : QuoteBean
