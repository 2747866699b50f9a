package com.dordevo.trade.placeorder.component.entrustprice.spread

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The order page's price stepper (the +/- buttons beside the price): one tick up or down, an off-grid
 * price snapping to the grid first, and a step below zero ending at "0".
 */
class StockOrderPriceUtilTest {

    @Test
    fun stepsOneTickFromOnAndOffGridPrices() {
        val rule = CryptoSpreadRule("0.01")
        assertEquals("10.01", StockOrderPriceUtil.addPrice(10.0, rule))
        assertEquals("10.01", StockOrderPriceUtil.addPrice(10.003, rule))
        assertEquals("10.00", StockOrderPriceUtil.minusPrice(10.003, rule))
        assertEquals("9.99", StockOrderPriceUtil.minusPrice(10.0, rule))
    }

    @Test
    fun stepDownBelowZeroEndsAtZero() {
        assertEquals("0", StockOrderPriceUtil.minusPrice(0.01, CryptoSpreadRule("0.05")))
    }
}
