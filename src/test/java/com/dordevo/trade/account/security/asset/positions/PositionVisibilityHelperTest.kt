package com.dordevo.trade.account.security.asset.positions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Hiding position rows (the eye button of the positions list), as the positions view models join the helper. */
class PositionVisibilityHelperTest {

    @Test
    fun hidingARowWithTheEyeOpenIsStoredAndSortsItLast() {
        var eyeOpen = true
        val stored = mutableListOf<Map<String, Boolean>>()
        // a stored false (shown) entry is dropped on construction: only hidden rows are kept
        val helper = PositionVisibilityHelper(mutableMapOf("00700.HK" to false), { eyeOpen }, { stored += it })

        assertTrue(helper.toggleVisibility("AAPL"))
        assertEquals(mapOf("AAPL" to true), stored.last())
        assertEquals(listOf("00700.HK", "TSLA", "AAPL"), helper.sortHiddenToLast(listOf("AAPL", "00700.HK", "TSLA")) { it })

        // showing it again with the eye open goes back to the default: the key is removed
        assertFalse(helper.toggleVisibility("AAPL"))
        assertEquals(emptyMap<String, Boolean>(), stored.last())

        // with the eye closed a row without an entry counts as hidden; showing it stores an explicit false,
        // which is not persisted
        eyeOpen = false
        assertFalse(helper.toggleVisibility("TSLA"))
        assertEquals(false, helper.getVisibility("TSLA"))
        assertEquals(emptyMap<String, Boolean>(), stored.last())
        assertFalse(helper.toggleVisibility(" "))
    }
}
