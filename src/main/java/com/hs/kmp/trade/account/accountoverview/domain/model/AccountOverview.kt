/*
 * Domain result of an overview fetch, in which every field may be null.
 */
package com.hs.kmp.trade.account.accountoverview.domain.model

data class AccountOverview(
    val targetCurrencyType: String? = null,
    val totalAssetsValue: String? = null,
    val accountCards: List<AccountCard>? = null
)
