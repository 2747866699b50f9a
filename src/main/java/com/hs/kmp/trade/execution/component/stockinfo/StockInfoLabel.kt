/*
 * Pairs a label type with optional margin interest data, which is null by default.
 */
package com.hs.kmp.trade.execution.component.stockinfo

import com.hs.kmp.core.capability.stock.margininterest.domain.model.MarginInterest

data class StockInfoLabel(
    val type: StockInfoLabelType,
    val marginInterest: MarginInterest? = null,
)
