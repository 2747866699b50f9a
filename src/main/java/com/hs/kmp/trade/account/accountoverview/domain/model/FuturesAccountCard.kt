/*
 * Futures account card that adds nullable market value, cash, and unrealized and realized profit
 * to the shared base data.
 */
package com.hs.kmp.trade.account.accountoverview.domain.model

data class FuturesAccountCard(
    override val base: BaseAccountDomain,
    val marketValue: String?,
    val cash: String?,
    val unrealizedProfit: String?,
    val realizedProfit: String?,
) : AccountCard()
