/*
 * Holds one market's enriched stock positions and whether the quote request succeeded.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.usecase

import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockPosition

internal data class SecurityStockPositionListResult(
    val positions: List<StockPosition>,
    val requestQuoteSuccess: Boolean,
)
