package com.dordevo.trade.placeorder.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The entrust-price rule of the order screens (EntrustPriceVM): a price must be a whole multiple of the price step. */
class IntegerMultipleToolTest {

    @Test
    fun priceMustBeAWholeMultipleOfTheStep() {
        assertTrue(IntegerMultipleTool.isMultiple(1.235, 0.005))
        assertFalse(IntegerMultipleTool.isMultiple(1.233, 0.005))
        // decimal steps are compared exactly, not in binary floating point (0.3 % 0.1 != 0 as doubles)
        assertTrue(IntegerMultipleTool.isMultiple(0.3, 0.1))
        assertTrue(IntegerMultipleTool.isMultiple(120.0, 1.0))
        assertFalse(IntegerMultipleTool.isMultiple(120.5, 1.0))
        // no step known: any price passes
        assertTrue(IntegerMultipleTool.isMultiple(7.77, 0.0))
    }

    @Test
    fun aComputedPriceWithManyDecimalsIsCheckedNotThrown() {
        assertTrue(IntegerMultipleTool.isMultiple(0.1 + 0.2, 0.1))
        assertFalse(IntegerMultipleTool.isMultiple(1.23456789, 0.01))
    }
}
