/*
 * Joins the symbol and the strategy label with one space and skips blank parts. If both are blank,
 * the result is an empty string.
 */
package com.draledor.stock.ui.market.optionanomaly.explore

object OptionAnomalyExploreText {

    fun strategyTitle(
        symbol: String,
        strategyLabel: String,
    ): String {
        return listOf(symbol, strategyLabel)
            .filter { it.isNotBlank() }
            .joinToString(separator = " ")
    }
}
