/*
 * Carries a fund's market value, holding profit, yesterday's profit and currency, each kept as a
 * nullable string.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import bean.QuoteBean

data class FundMarketValue(
    val marketValue: String? = null,
    val holdingProfit: String? = null,
    val yesterdayProfit: String? = null,
    val currency: String? = null
) : QuoteBean
