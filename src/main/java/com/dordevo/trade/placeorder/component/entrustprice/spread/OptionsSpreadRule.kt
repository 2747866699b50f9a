/*
 * Implements the options spread rule, which parses a tiered spread string into price bands. It
 * resolves the tick pair through StockOrderPriceUtil.getUnitPrice and always formats to two
 * decimals. A null or blank spread gives 0.01 both ways.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread

import com.draledor.common.tools.parseAmount
import drametra.SpreadRuleDefaults

class OptionsSpreadRule(
    private val spread: String?
) : ISpreadRule {
    override fun ruleSpread(): Int = SpreadRuleDefaults.defaultRuleSpread(this)

    override fun baseSpread(): Int = SpreadRuleDefaults.defaultBaseSpread(this)

    override fun decimalDigits(stockPrice: Double): Int = 2

    override fun isFixed(): Boolean = SpreadRuleDefaults.defaultIsFixed(this)

    override fun getUnitPrice(stockPrice: Double): Pair<Double, Double> {
        var result = Pair(0.01, 0.01)
        spread?.takeIf { it.isNotBlank() }?.let { spread ->
            ("0_$spread" + "_2147483647").split("_").let { item ->
                val priceRanges: MutableList<PriceRange> = mutableListOf()
                for (index in item.indices step 2) {
                    // Each band reads start, tick, end, and its end is reused as the next band's
                    // start. A trailing boundary with no tick after it is dropped, so "0.05_3"
                    // gives only [0,3).
                    if (index < item.size - 2) {
                        priceRanges.add(
                            PriceRange(
                                item[index].parseAmount(),
                                item[index + 2].parseAmount(),
                                item[index + 1].parseAmount()
                            )
                        )
                    }
                }

                if (priceRanges.isEmpty()) return result
                result = StockOrderPriceUtil.getUnitPrice(priceRanges, stockPrice)
            }
        }

        return result
    }
}
