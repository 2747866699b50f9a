package com.dordevo.stock.bean

import org.junit.Assert.assertEquals
import org.junit.Test

/** A watchlist row's snapshot takes the latest push: fields it carries replace the row's, the ones it lacks stay. */
class QuotesSnapshotTest {

    @Test
    fun updateTakesTheLatestValuesAndKeepsTheMissingOnes() {
        val row = QuotesSnapshot().apply {
            lastPrice = "10.00"
            highAndLow = "+1.00%"
            status = "1"
            lotSize = "100"
        }
        val push = QuotesSnapshot().apply {
            lastPrice = "10.50"
            highAndLow = "+6.06%"
        }

        row.update(push)

        // Own fields and the base class's (SimpleSnapshotResp) both come across.
        assertEquals("10.50", row.lastPrice)
        assertEquals("+6.06%", row.highAndLow)
        // Fields the push leaves empty keep the row's values, and the push itself is untouched.
        assertEquals("1", row.status)
        assertEquals("100", row.lotSize)
        assertEquals(null, push.status)
    }
}
