/*
 * Checks StockOptionChangeFilterStateMapper in both directions. toKmpState takes a base
 * OptionMoveFilterState and the dialog's UI state of picked indexes and ratio texts. It returns a
 * state in which the picks become a market attitude, value status, query days, quantity and
 * turnover. toUiState maps such a state back to indexes. The second test feeds indexes outside
 * every choice, and values matching no option, and expects the fallbacks.
 */
package com.draledor.stock.ui.market.optionchain.changed

import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterMarketAttitude
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterValueStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The option-move filter dialog's picks, mapped to the shared layer's filter state and back. */
class StockOptionChangeFilterStateMapperTest {

    @Test
    fun picksMapToTheFilterStateAndBack() {
        // The ratio minimum " 1.5E+2 " has surrounding spaces and exponent notation; the resulting
        // state holds "150", and the empty maximum becomes null.
        val ui = StockOptionChangeFilterUiState(5, 2, 1, 3, 2, " 1.5E+2 ", "")
        // The base carries a market-cap input of "100" that comes out null, so toKmpState does not
        // keep that field from the base.
        val state = StockOptionChangeFilterStateMapper.toKmpState(
            OptionMoveFilterState(minUnderlyingMarketCapInput = "100"), ui)

        assertEquals(OptionMoveFilterMarketAttitude.STRONG_BEARISH, state.marketAttitude)
        assertEquals(OptionMoveFilterValueStatus.IN_THE_MONEY, state.valueStatus)
        assertEquals(3, state.queryDays)
        assertEquals(2000.0, state.quantity, 0.0)
        assertEquals(200000.0, state.turnOver, 0.0)
        assertEquals("150", state.minVolumeOpenInterestRatioInput)
        assertNull(state.maxVolumeOpenInterestRatioInput)
        assertNull(state.minUnderlyingMarketCapInput)
        // The round trip gives back the UI state with only ratioMin changed to its normalised
        // "150", so every index pick survives both directions.
        assertEquals(ui.copy(ratioMin = "150"), StockOptionChangeFilterStateMapper.toUiState(state))
    }

    @Test
    fun unknownPicksAndValuesFallBackToTheDefaults() {
        // Every index is 9, outside all choices, and "abc" is not a number, yet it is passed
        // through unchanged, unlike " 1.5E+2 ".
        val state = StockOptionChangeFilterStateMapper.toKmpState(
            OptionMoveFilterState(), StockOptionChangeFilterUiState(9, 9, 9, 9, 9, "abc", ""))
        assertEquals(OptionMoveFilterMarketAttitude.STRONG_BULLISH, state.marketAttitude)
        assertEquals(OptionMoveFilterValueStatus.ALL, state.valueStatus)
        assertEquals(10, state.queryDays)
        assertEquals("abc", state.minVolumeOpenInterestRatioInput)

        // Seven query days map to timeIndex 3, and a quantity of 999.5 to quantityIndex 0; the
        // attitude is left at the state's default, which maps to attitudeIndex 1.
        val ui = StockOptionChangeFilterStateMapper.toUiState(
            OptionMoveFilterState(queryDays = 7, quantity = 999.5))
        assertEquals(3, ui.timeIndex)
        assertEquals(0, ui.quantityIndex)
        assertEquals(1, ui.attitudeIndex)
    }
}
