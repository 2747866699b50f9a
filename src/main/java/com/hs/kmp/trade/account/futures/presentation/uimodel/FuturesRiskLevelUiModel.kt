/*
 * Immutable holder of display strings, most defaulting to "--", usable wherever a QuoteBean is
 * expected.
 */
package com.hs.kmp.trade.account.futures.presentation.uimodel

import bean.QuoteBean

/**
 * Only marginStatus and statusPercent default to null, and riskStatusText alone cannot be null.
 */
data class FuturesRiskLevelUiModel(
    val marginStatus: String? = null,
    val riskStatusText: String = "--",
    val statusPercent: String? = null,
    val assetBalanceOfRisk: String? = "--",
    val initialMargin: String? = "--",
    val maintenanceMargin: String? = "--",
    val marginCall: String? = "--"
) : QuoteBean
