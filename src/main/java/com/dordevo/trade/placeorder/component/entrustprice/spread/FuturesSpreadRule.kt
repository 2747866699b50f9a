/*
 * Implements the futures spread rule, which reads the tick size and price precision from a
 * product-info bean. When the bean or a field is missing it falls back to 8 digits and a
 * 0.00000001 tick.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread

import com.dordevo.trade.futures.bean.ProductInfoBean
import drametra.SpreadRuleDefaults

class FuturesSpreadRule(
    private var productInfo: ProductInfoBean?,
) : ISpreadRule {
    override fun ruleSpread(): Int = SpreadRuleDefaults.defaultRuleSpread(this)

    override fun baseSpread(): Int = SpreadRuleDefaults.defaultBaseSpread(this)

    override fun decimalDigits(stockPrice: Double): Int = productInfo?.decInPrice ?: 8

    override fun isFixed(): Boolean = SpreadRuleDefaults.defaultIsFixed(this)

    override fun getUnitPrice(stockPrice: Double): Pair<Double, Double> {
        // priceDecimalPoint is parsed as the tick value itself, not as a digit count. A null bean
        // or a non-numeric string gives 0.00000001.
        val unitPrice = productInfo?.priceDecimalPoint?.toDoubleOrNull() ?: 0.00000001
        return Pair(unitPrice, unitPrice)
    }

    companion object
}
