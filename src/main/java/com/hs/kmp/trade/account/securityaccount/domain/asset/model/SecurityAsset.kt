package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model.CurrencyCashDetail

import quote.QuoteBean

/**
 * 证券账户资产信息。
 */
data class SecurityAsset(
    val totalNetAsset: String? = null,
    val currencyCode: String? = null,
    val isMarginAccount: Boolean? = null,
    val todayProfitLoss: String? = null,
    val todayProfitLossRatio: String? = null,

    val totalMarketValue: String? = null,
    val positionProfitLoss: String? = null,
    val totalCash: String? = null,
    val cashDetails: List<CurrencyCashDetail> = emptyList(),

    val cashCanWithdraw: String? = null,
    val inTransitBalance: String? = null,
    val frozenAmount: String? = null,
    val maxBuyPower: String? = null,
    val riskStatus: String? = null,
) : QuoteBean
