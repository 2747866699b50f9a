/*
 * Looks up US stock ticks in a two-band table that is built on the first call and cached in the
 * object: 0.0001 below 1.0 and 0.01 from 1.0 up. Prices outside the table take the nearest band's
 * tick. Both pair entries are always equal, unlike the HK boundary split.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread

object USStockSpread {
    private var cachedRanges: Array<PriceRange>? = null

    private fun rangeTable(): Array<PriceRange> {
        if (cachedRanges == null) {
            cachedRanges =
                arrayOf(
                    PriceRange(0.0001, 1.0, 0.0001),
                    PriceRange(1.0, 99999.0, 0.01),
                )
        }
        return cachedRanges!!
    }

    fun getUnitPrice(stockPrice: Double): DoubleArray {
        val first = rangeTable()[0]
        if (stockPrice < first.start) {
            val minimalUnit = first.unitPrice
            return doubleArrayOf(minimalUnit, minimalUnit)
        }

        val last = rangeTable()[rangeTable().lastIndex]
        if (stockPrice >= last.end) {
            val maxUnit = last.unitPrice
            return doubleArrayOf(maxUnit, maxUnit)
        }

        // 无价差规则时使用默认价差 0.01
        val fallback = 0.01
        val result = doubleArrayOf(fallback, fallback)

        // Half-open matching puts exactly 1.0 in the 0.01 band, so stepping down from 1.0 gives
        // 0.99, not 0.9999.
        rangeTable().forEach { range ->
            if (stockPrice >= range.start && stockPrice < range.end) {
                result[0] = range.unitPrice
                result[1] = range.unitPrice
                return result
            }
        }
        return result
    }
}
