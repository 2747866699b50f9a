/*
 * Defines the contract every market's tick rule implements. StockOrderPriceUtil reads it to step
 * an order price up or down and to format the result.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread

interface ISpreadRule {
    fun ruleSpread(): Int
    fun baseSpread(): Int
    fun decimalDigits(stockPrice: Double): Int
    fun isFixed(): Boolean

    /**
     * Returns (first: unitPriceMin, second: unitPriceMax)
     */
    fun getUnitPrice(stockPrice: Double): Pair<Double, Double>
}
