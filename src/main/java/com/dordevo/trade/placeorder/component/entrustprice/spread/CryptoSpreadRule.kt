/*
 * Implements the crypto spread rule, where both the tick size and the price precision come from
 * one decimal string such as "0.05". ruleSpread, baseSpread and isFixed are left to
 * SpreadRuleDefaults.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread

import com.draledor.common.tools.parseAmount
import drametra.SpreadRuleDefaults

class CryptoSpreadRule(private val spread: String?) : ISpreadRule {
    override fun ruleSpread(): Int = SpreadRuleDefaults.defaultRuleSpread(this)

    override fun baseSpread(): Int = SpreadRuleDefaults.defaultBaseSpread(this)

    /**
     * Counts the characters after the first dot: "0.005" gives 3, "5" gives 0, and a null or blank
     * spread gives 2. The stock price is ignored.
     */
    override fun decimalDigits(stockPrice: Double): Int =
        spread
            ?.takeIf { it.isNotBlank() }
            ?.split(".")
            ?.let { items -> if (items.size > 1) items[1].length else 0 }
            ?: 2

    override fun isFixed(): Boolean = SpreadRuleDefaults.defaultIsFixed(this)

    override fun getUnitPrice(stockPrice: Double): Pair<Double, Double> {
        if (spread.isNullOrBlank()) return Pair(0.01, 0.01)
        // Both ends of the pair are the same parsed spread, so stepping up and stepping down use
        // the same tick.
        val unitPrice = spread.parseAmount()
        return Pair(unitPrice, unitPrice)
    }
}
