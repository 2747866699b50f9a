/*
 * Holds the preformatted text and flags for a securities asset view, with "--" as the placeholder
 * for most text fields until real values are filled in.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import bean.QuoteBean

/**
 * A no-argument instance is a complete empty state. Only marginAccStatus defaults to null rather
 * than "--", cashDetails starts empty, and both booleans start false.
 */
data class SecurityAssetUiModel(
    val totalNetAssetFormatted: String = "--",
    val currencyCode: String = "--",
    val canUpgradeMarginAccount: Boolean = false,
    val isMarginAccount: Boolean = false,
    val todayProfitLossFormatted: String = "--",
    val todayProfitLossRatioFormatted: String = "--",
    val totalMarketValueFormatted: String = "--",
    val positionProfitLossFormatted: String = "--",
    val totalCashFormatted: String = "--",
    val cashDetails: List<CashDetailUiModel> = emptyList(),
    val cashCanWithdrawFormatted: String = "--",
    val inTransitFundFormatted: String = "--",
    val frozenAmountFormatted: String = "--",
    val maxBuyPowerFormatted: String = "--",
    val marginAccStatus: String? = null,
    val riskStatusText: String = "--",
) : QuoteBean
