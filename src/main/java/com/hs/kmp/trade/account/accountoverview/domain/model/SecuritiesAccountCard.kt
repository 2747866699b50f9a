package com.hs.kmp.trade.account.accountoverview.domain.model

/** 证券账户Card  */
data class SecuritiesAccountCard(
    override val base: BaseAccountDomain,
    val marketValue: String?,
    val cash: String?,
    val todayProfit: String?,
) : AccountCard()
