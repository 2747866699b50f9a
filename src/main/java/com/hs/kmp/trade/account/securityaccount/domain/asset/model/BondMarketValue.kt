/*
 * Holds bond market value, accrued interest, position profit/loss and currency as nullable
 * strings, all defaulting to null.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import bean.QuoteBean

data class BondMarketValue(
    val marketValue: String? = null,           // 债券总市值
    val accruedInterest: String? = null,       // 应计利息
    val positionProfitLoss: String? = null,    // 持仓盈亏
    val currency: String? = null               // 币种
) : QuoteBean
