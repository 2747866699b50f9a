/*
 * Builds the display text for chart amounts and axis units from formatCompactSigned. formatUnit
 * returns fixed text for NONE and PERCENT. Every other unit gets its suffix by formatting a sample
 * magnitude and stripping the number from the result.
 */
package com.draledor.stock.ui.market.fragment.consult.finance

import com.hs.kmp.baselib.utils.formatCompactSigned
import com.draledor.stock.ui.widget.FinanceChartAxisUnit

internal object DefaultFinanceChartFormatter : FinanceChartFormatter {
    override fun formatAmount(value: String) = formatCompactSigned(value).orEmpty()

    override fun formatUnit(unit: FinanceChartAxisUnit): String {
        if (unit == FinanceChartAxisUnit.NONE) return ""
        if (unit == FinanceChartAxisUnit.PERCENT) return "%"
        // Units are paired with sample magnitudes. WAN and K share one sample, and WAN_YI and T
        // share another, so each pair always gets the same suffix.
        val unitValue = when (unit) {
            FinanceChartAxisUnit.WAN, FinanceChartAxisUnit.K -> "10000"
            FinanceChartAxisUnit.YI -> "100000000"
            FinanceChartAxisUnit.WAN_YI, FinanceChartAxisUnit.T -> "1000000000000"
            FinanceChartAxisUnit.M -> "1000000"
            FinanceChartAxisUnit.B -> "1000000000"
            else -> return ""
        }
        // Format a sample value and strip its numeric part, keeping only the unit suffix
        val sample = formatCompactSigned(unitValue).orEmpty()
        return sample.replace(Regex("^[+-]?[0-9.,]+\\s*"), "")
    }
}
