package com.hs.kmp.biz.quote.option

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OptionComboDisplayTest {

    @Test
    fun optionLegRatiosAreDividedByTheirGcd() {
        assertEquals(OptionComboRatioReduction(listOf(1, 2, 3), 2), OptionComboRatioReducer.reduce(listOf(2, 4, 6), -1, null))
    }

    @Test
    fun aStockLegKeepsAWholeMultipleOfTheContractSize() {
        assertEquals(OptionComboRatioReduction(listOf(1, 100), 2), OptionComboRatioReducer.reduce(listOf(2, 200), 1, 100))
        assertNull(OptionComboRatioReducer.reduce(listOf(3, 150), 1, 100))
    }

    @Test
    fun oneLegOrANonPositiveRatioIsNotReduced() {
        assertNull(OptionComboRatioReducer.reduce(listOf(2), -1, null))
        assertNull(OptionComboRatioReducer.reduce(listOf(2, 0), -1, null))
        assertNull(OptionComboRatioReducer.reduce(listOf(2, 4), 2, null))
    }

    @Test
    fun comboCodesCarryTheStrategyIdsTheCodecAccepts() {
        assertEquals(OptionComboStrategy.Vertical, OptionComboStrategy.fromId(2))
        assertEquals("宽跨式", OptionComboStrategy.fromId(6)?.fixedChineseName)
        assertEquals(-1, OptionComboStrategy.orderedIds.first())
        assertEquals(OptionComboStrategy.entries.size, OptionComboStrategy.orderedIds.toSet().size)
        assertNull(OptionComboStrategy.fromId(7))
        assertNull(OptionComboStrategy.getDisplayName(null))
    }
}
