/*
 * Checks the two tick bands of USStockSpread.getUnitPrice: 0.0001 below one dollar and 0.01 from
 * one dollar up, with prices far beyond either end using that end's tick.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class USStockSpreadTest {
    @Test
    fun tickIsFinerBelowOneDollarAndEdgesReuseTheEdgeTick() {
        assertArrayEquals(doubleArrayOf(0.0001, 0.0001), USStockSpread.getUnitPrice(0.5), 0.0)
        assertArrayEquals(doubleArrayOf(0.01, 0.01), USStockSpread.getUnitPrice(1.0), 0.0)
        assertArrayEquals(doubleArrayOf(0.0001, 0.0001), USStockSpread.getUnitPrice(0.00001), 0.0)
        assertArrayEquals(doubleArrayOf(0.01, 0.01), USStockSpread.getUnitPrice(99999.0), 0.0)
    }
}
