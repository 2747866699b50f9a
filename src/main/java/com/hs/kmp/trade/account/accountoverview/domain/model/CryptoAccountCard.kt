/*
 * Crypto account card that adds nullable market value, cash and today's profit to the shared base
 * data.
 */
package com.hs.kmp.trade.account.accountoverview.domain.model

data class CryptoAccountCard(
    override val base: BaseAccountDomain,
    val marketValue: String?,
    val cash: String?,
    val todayProfit: String?,
) : AccountCard()
