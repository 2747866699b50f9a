/*
 * Returns the A-share tick pair, 0.001 both ways for data type 30002 and 0.01 otherwise.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread

object AStockSpread {
    fun getUnitPrice(dataType: Int): DoubleArray {
        if (dataType == 30002) {
            return doubleArrayOf(0.001, 0.001)
        }
        return doubleArrayOf(0.01, 0.01)
    }
}
