/*
 * Checks the option-combo helpers. OptionComboRatioReducer divides leg ratios by their common
 * divisor, and OptionComboStrategy maps numeric ids to strategies. OptionComboCodecUtil parses a
 * combo code into a strategy and legs, and OptionComboDisplayUtil builds the short display code
 * and the ratio suffix. A null result marks input that cannot be reduced or parsed.
 */
package com.hs.kmp.biz.quote.option

import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OptionComboDisplayTest {

    @Test
    fun optionLegRatiosAreDividedByTheirGcd() {
        // 2, 4 and 6 divided by 2 give 1, 2 and 3, and the divisor is returned as well.
        assertEquals(OptionComboRatioReduction(listOf(1, 2, 3), 2), OptionComboRatioReducer.reduce(listOf(2, 4, 6), -1, null))
    }

    @Test
    fun aStockLegKeepsAWholeMultipleOfTheContractSize() {
        // Leg 1 is stock with contract size 100, so 2 and 200 reduce by 2 to 1 and 100, a whole
        // contract. Reducing 3 and 150 would leave 50 shares, so no reduction is made.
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

    @Test
    fun aComboCodeShowsItsOptionLegsWithTheExpiryOnce() {
        val combo = OptionComboCodecUtil.parseCombo("AAPL-10-2-AAPL250117C2100000/AAPL250117C2000000-S1/B1")!!
        assertEquals(OptionComboStrategy.Vertical, combo.strategy)
        // Each code keeps the direction and ratio at its position; the display sorts by strike.
        assertEquals(listOf("sell", "buy"), combo.legs.map { it.direction })
        // The legs are sorted by strike, 200 before 210. With a reference date in 2025 the expiry
        // shows as 0117, and in 2026 it keeps the year as 250117.
        assertEquals("0117C200/C210", OptionComboDisplayUtil.buildDisplayCode(combo.legs, combo.strategyId, LocalDate(2025, 3, 1)))
        assertEquals("250117C200/C210", OptionComboDisplayUtil.buildDisplayCode(combo.legs, combo.strategyId, LocalDate(2026, 3, 1)))
        // Strategy id 9 is not a known strategy, so the whole code fails to parse.
        assertNull(OptionComboCodecUtil.parseCombo("AAPL-10-9-AAPL250117C2100000/AAPL250117C2000000-S1/B1"))
    }

    @Test
    fun customRatiosAreReducedAndSignedByDirection() {
        val legs = listOf(
            OptionComboLeg("AAPL250117C2000000", "AAPL", true, "buy", 2),
            OptionComboLeg("AAPL250117C2100000", "AAPL", true, "sell", 4),
        )
        // Ratios 2 and 4 reduce to 1 and 2, and the sell leg is signed negative.
        assertEquals("(1/-2)", OptionComboDisplayUtil.buildRatioSuffix(legs, null))
        // A stock leg without a contract size keeps its raw ratio.
        val covered = listOf(OptionComboLeg("AAPL", "AAPL", false, "buy", 100), OptionComboLeg("AAPL250117C2000000", "AAPL", true, "sell", 1))
        assertEquals("(100/-1)", OptionComboDisplayUtil.buildRatioSuffix(covered, null))
    }
}
