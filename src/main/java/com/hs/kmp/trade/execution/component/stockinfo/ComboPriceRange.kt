/*
 * Holds the combined lower and upper combo price limits as expanded decimal strings.
 */
package com.hs.kmp.trade.execution.component.stockinfo

import bean.QuoteBean

data class ComboPriceRange(
    val lowerLimit: String,
    val upperLimit: String,
):QuoteBean
