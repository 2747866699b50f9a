/*
 * Lets callers supply the amount and axis-unit text that the chart mapper uses.
 */
package com.draledor.stock.ui.market.fragment.consult.finance

import com.draledor.stock.ui.widget.FinanceChartAxisUnit

interface FinanceChartFormatter {
    fun formatAmount(value: String): String
    fun formatUnit(unit: FinanceChartAxisUnit): String
}
