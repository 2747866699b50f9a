/*
 * Bundles a fund's overall market value, its per-currency values and its positions; the
 * per-currency list defaults to empty, while positions may be null.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import bean.QuoteBean

data class FundMarketData(
    val marketValue: FundMarketValue? = null,
    val statisticsByCurrency: List<CurrencyMarketValue> = emptyList(),
    val positions: List<FundPosition>? = null
) : QuoteBean
