/*
 * Looks up Hong Kong tick sizes in a price-band table chosen by spread code and returns a
 * (step-down, step-up) pair for a price. The table comes from DrameTraRanges when that gives a
 * non-empty array, and otherwise from a built-in eleven-band table. Prices below the first band or
 * at or above the last band's end take that band's tick for both entries.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread

import app.drametra.DrameTraRanges

object HKStockSpread {
    /**
     * A null or empty result from DrameTraRanges selects the built-in table, so first() and last()
     * in getUnitPrice always have a band to read.
     */
    private fun rangeTable(spreadCode: String?): Array<PriceRange> =
        DrameTraRanges
            .getRanges(spreadCode)
            ?.takeIf { it.isNotEmpty() }
            ?: arrayOf(
                PriceRange(0.01, 0.25, 0.001),
                PriceRange(0.25, 10.0, 0.005),
                PriceRange(10.0, 20.0, 0.01),
                PriceRange(20.0, 50.0, 0.02),
                PriceRange(50.0, 100.0, 0.05),
                PriceRange(100.0, 200.0, 0.1),
                PriceRange(200.0, 500.0, 0.2),
                PriceRange(500.0, 1000.0, 0.5),
                PriceRange(1000.0, 2000.0, 1.0),
                PriceRange(2000.0, 5000.0, 2.0),
                PriceRange(5000.0, 9995.0, 5.0),
            )

    private fun rangeUnitPrice(
        mapping: Array<PriceRange>,
        stockPrice: Double,
    ): Double {
        for (range in mapping) {
            // Matching is half-open [start, end), so exactly 10.0 falls in the 10–20 band and
            // gives 0.01, the tick for stepping up.
            if (stockPrice >= range.start && stockPrice < range.end) {
                return range.unitPrice
            }
        }
        return 0.0
    }

    private fun unitPriceUpTo(
        mapping: Array<PriceRange>,
        stockPrice: Double,
    ): Double {
        for (range in mapping) {
            // Comparing with <= on the end sends a boundary price to the lower band. For example,
            // 10.0 gives 0.005, so stepping down from 10.0 lands on 9.995.
            if (stockPrice <= range.end) {
                return range.unitPrice
            }
        }
        return 0.0
    }

    fun getUnitPrice(
        spreadCode: String?,
        stockPrice: Double,
    ): DoubleArray {
        val ranges = rangeTable(spreadCode)
        val first = ranges.first()
        if (stockPrice < first.start) {
            val unit = first.unitPrice
            return doubleArrayOf(unit, unit)
        }

        val last = ranges.last()
        if (stockPrice >= last.end) {
            val unit = last.unitPrice
            return doubleArrayOf(unit, unit)
        }

        // Index 0 feeds minusPrice and index 1 feeds addPrice, through the Pair that
        // StockSpreadRule builds from this array.
        val result = doubleArrayOf(0.0, 0.0)
        result[0] = unitPriceUpTo(ranges, stockPrice)
        result[1] = rangeUnitPrice(ranges, stockPrice)
        return result
    }
}
