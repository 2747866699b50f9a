/*
 * Holds ready-to-show text for an account's market value, net assets, profit, loss and interest
 * figures, each reading "--" until a value is supplied.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import bean.QuoteBean

/**
 * Changed values come through copy; currency stays null and the sub-market flag false unless
 * passed in.
 */
data class MarketValueUiModel(
	val marketValueFormatted: String = "--",
	val netAssetsValueFormatted: String = "--",
	val shouldDisplaySubMarketAssetValue: Boolean = false,
	val todayProfitLossFormatted: String = "--",
	val positionProfitLossFormatted: String = "--",
	val holdingProfitFormatted: String = "--",
	val yesterdayProfitFormatted: String = "--",
	val accruedInterestFormatted: String = "--",
	val currency: String? = null,
) : QuoteBean
