/*
 * Picks the cost price to show on a chart from held positions. It returns the position's raw cost
 * text only when exactly one position matches the code, its quantity is a nonzero finite number
 * and its cost parses to a finite float.
 */
package com.dordevo.quotes.ui.detail.k

import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.dordevo.bean.QuotePageStockPositionBean
import com.dordevo.quotes.ui.detail.k.util.KChartUtil

object ChartPositionCostResolver {

    fun resolve(
        positions: List<QuotePageStockPositionBean>,
        code: String?,
        dataType: Int
    ): String? {
        if (code.isNullOrBlank()) return null
        // For data type 20005, a position matches either the code or its reverseCombo form.
        // Otherwise both sides are compared through getCostCode.
        val matched = if (dataType == 20005) {
            val codes = setOfNotNull(code, OptionComboCodecUtil.reverseCombo(code))
            positions.filter { it.stockCode in codes }
        } else {
            val target = KChartUtil.getCostCode(code, dataType)
            positions.filter { KChartUtil.getCostCode(it.stockCode, dataType) == target }
        }
        // Zero or several matches both give null, so an ambiguous match shows no cost.
        val position = matched.singleOrNull() ?: return null
        val quantity = position.positionQuantityRaw?.toDoubleOrNull() ?: return null
        if (quantity == 0.0 || !quantity.isFinite()) return null
        val cost = position.costPriceRaw ?: return null
        return cost.toFloatOrNull()?.takeIf(Float::isFinite)?.let { cost }
    }
}
