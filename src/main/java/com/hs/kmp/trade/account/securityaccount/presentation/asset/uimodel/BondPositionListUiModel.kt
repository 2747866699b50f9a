/*
 * Holds a list of bond positions and per-currency market value totals, and both lists default to
 * empty.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import quote.QuoteBean

data class BondPositionListUiModel(
    val positions: List<BondPositionUiModel> = emptyList(),
    val statisticsByCurrency: List<CurrencyMarketValueUiModel> = emptyList()
) : QuoteBean
