/*
 * Turns parallel lists of amount strings, growth strings and year labels into a chart model of at
 * most five entries. map first picks the axis: a percent axis when amounts carry '%', otherwise
 * computeAxis scales by the largest absolute parsed amount. Each entry then divides its amount by
 * the axis divisor and takes its texts from the formatter or formatPercent. parseNumber parses
 * both amounts and growth rates.
 */
package com.draledor.stock.ui.market.fragment.consult.finance

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.utils.HSDecimal
import com.draledor.stock.ui.widget.FinanceChartAxis
import com.draledor.stock.ui.widget.FinanceChartAxisUnit
import com.draledor.stock.ui.widget.FinanceChartEntry
import com.draledor.stock.ui.widget.FinanceChartUiModel
import com.draledor.stock.ui.widget.FinanceChartUnitSystem
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.math.abs

object FinanceChartDataMapper {
    @JvmStatic
    @JvmOverloads
    fun map(
        amountValues: List<String?>?,
        yoyValues: List<String>?,
        years: List<String>?,
        reportType: String?,
        indexName: String?,
        selectedIndex: Int = -1,
        unitSystem: FinanceChartUnitSystem = resolveUnitSystem(),
        formatter: FinanceChartFormatter = DefaultFinanceChartFormatter
    ): FinanceChartUiModel {
        val amounts = amountValues ?: emptyList()
        val yoys = yoyValues ?: emptyList()
        val yearList = years ?: emptyList()
        // The lists may differ in length. The longest one sets the count, capped at five, and
        // getOrNull fills missing items with null. For example, sizes 7, 3 and 6 give 5 entries.
        val total = maxOf(amounts.size, yoys.size, yearList.size).coerceAtMost(5)
        // Only the first non-blank amount decides the mode. If it ends in '%', every amount is
        // treated as a percentage and computeAxis is skipped.
        val usePercent = amounts.firstOrNull { !it.isNullOrBlank() }?.trim()?.endsWith('%') == true
        val parsedAmounts = (0 until total).map { parseNumber(amounts.getOrNull(it)) }
        val axis = when {
            usePercent -> FinanceChartAxis(FinanceChartAxisUnit.PERCENT, "%", 1.0)
            else -> computeAxis(parsedAmounts, unitSystem, formatter)
        }
        val entries = (0 until total).map { index ->
            val rawAmount = amounts.getOrNull(index)
            val amount = parsedAmounts[index]
            val yoyText = yoys.getOrNull(index)
            val yoy = parseNumber(yoyText)
            // An amount that does not parse leaves axisValue null and amountText empty, so that
            // entry keeps only its year and growth.
            FinanceChartEntry(
                year = yearList.getOrNull(index).orEmpty(),
                axisValue = amount?.div(axis.divisor),
                amountText = amount?.let {
                    // Percent amounts keep their own digits with no plus sign. Other amounts pass
                    // the trimmed raw string, not the parsed double, to the formatter.
                    if (usePercent) formatPercent(rawAmount, showPlus = false)
                    else formatter.formatAmount(rawAmount?.trim().orEmpty())
                }.orEmpty(),
                yoyValue = yoy,
                yoyText = yoy?.let { formatPercent(yoyText, showPlus = true) }.orEmpty()
            )
        }
        return FinanceChartUiModel(
            entries = entries,
            leftAxis = axis,
            reportType = reportType.orEmpty(),
            indexName = indexName.orEmpty(),
            selectedIndex = selectedIndex
        )
    }

    private fun resolveUnitSystem() =
        if (HSLang.isZH(HSConfig.lang)) FinanceChartUnitSystem.CHINESE
        else FinanceChartUnitSystem.INTERNATIONAL

    private fun computeAxis(
        values: List<Double?>,
        unitSystem: FinanceChartUnitSystem,
        formatter: FinanceChartFormatter
    ): FinanceChartAxis {
        val maxAbs = values.filterNotNull().maxOfOrNull { abs(it) } ?: 0.0
        val (unit, divisor) = when (unitSystem) {
            FinanceChartUnitSystem.CHINESE -> when {
                maxAbs >= 1e12 -> FinanceChartAxisUnit.WAN_YI to 1e12
                maxAbs >= 1e8 -> FinanceChartAxisUnit.YI to 1e8
                // For example, maxAbs 2.5e8 picks YI, so it plots as 2.5, while maxAbs 9999.99
                // stays below this threshold and gets NONE.
                maxAbs >= 9_999.995 -> FinanceChartAxisUnit.WAN to 1e4
                else -> FinanceChartAxisUnit.NONE to 1.0
            }
            FinanceChartUnitSystem.INTERNATIONAL -> when {
                maxAbs >= 1e12 -> FinanceChartAxisUnit.T to 1e12
                maxAbs >= 1e9 -> FinanceChartAxisUnit.B to 1e9
                maxAbs >= 1e6 -> FinanceChartAxisUnit.M to 1e6
                // K divides by 1e3 but starts at the same threshold as WAN, so maxAbs 5000 gives
                // NONE while 20000 gives K with axis value 20.
                maxAbs >= 9_999.995 -> FinanceChartAxisUnit.K to 1e3
                else -> FinanceChartAxisUnit.NONE to 1.0
            }
        }
        return FinanceChartAxis(unit, formatter.formatUnit(unit), divisor)
    }

    private fun formatPercent(value: String?, showPlus: Boolean): String {
        // With showPlus, "+12.5%" cleans to "12.5" and returns "+12.5%", and "-3%" keeps its minus
        // as "-3%". Blank or unparseable input returns an empty string.
        val clean = value.orEmpty().trim().removeSuffix("%").removePrefix("+").ifEmpty { null }
        val number = parseNumber(clean) ?: return ""
        return buildString {
            if (showPlus && number > 0.0) append('+')
            append(clean)
            append('%')
        }
    }

    private fun parseNumber(value: String?): Double? {
        // Commas are removed only here, so "1,234.5%" parses as 1234.5 while formatPercent still
        // echoes the comma text.
        val clean = value.orEmpty().trim().removeSuffix("%").replace(",", "").ifEmpty { null } ?: return null
        // Text that HSDecimal reports without an integer part, and non-finite results, give null.
        val decimal = HSDecimal(clean).takeIf { it.hasIntegerPart() } ?: return null
        return decimal.toDouble().takeIf(Double::isFinite)
    }
}
