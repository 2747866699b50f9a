/*
 * Checks how EntrustOrderNewBean derives its market type, combo state, side, session and allowed
 * actions from raw string fields: each test builds beans with named arguments and asserts the
 * derived flags.
 */
package com.hs.kmp.trade.order.bean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Entrust order states the order lists and the quick modify rest on. */
class EntrustOrderStateTest {

    @Test
    fun marketOrdersAreTheMarketTypeOfUsOrTheAuctionOrMarketTypeOfHk() {
        assertTrue(EntrustOrderNewBean(exchangeType = "P", entrustTypeNum = "5").isMarketEntrustType())
        assertFalse(EntrustOrderNewBean(exchangeType = "P", entrustTypeNum = "1").isMarketEntrustType())
        // A lowercase "k" with type "1" counts as market. "K" with "0" does not, and a null type
        // number gives false rather than an error.
        assertTrue(EntrustOrderNewBean(exchangeType = "k", entrustTypeNum = "1").isMarketEntrustType())
        assertFalse(EntrustOrderNewBean(exchangeType = "K", entrustTypeNum = "0").isMarketEntrustType())
        assertFalse(EntrustOrderNewBean(exchangeType = "K", entrustTypeNum = null).isMarketEntrustType())
    }

    @Test
    fun comboOrdersAreTheComboDataTypeOrUntypedOrdersWithLegs() {
        assertTrue(EntrustOrderNewBean(dataType = "20005").isOptionCombine)
        // A data type other than "20005" overrides order type "2", which only decides when no data
        // type is set.
        assertFalse(EntrustOrderNewBean(dataType = "20000", orderType = "2").isOptionCombine)
        assertTrue(EntrustOrderNewBean(orderType = "2").isOptionCombine)
        // One leg is enough to make an untyped order a combo that reports legs. Order type "2"
        // alone makes a combo with no legs.
        val withLegs = EntrustOrderNewBean(legs = listOf(EntrustOrderNewBean(entrustBs = "1")))
        assertTrue(withLegs.isOptionCombine && withLegs.hasOptionCombineLegs())
        assertFalse(EntrustOrderNewBean(orderType = "2").hasOptionCombineLegs())
    }

    @Test
    fun sideSessionAndActionsComeFromTheirFlags() {
        // Only "1" and "3" read as buy; "2" and null do not.
        assertEquals(listOf(true, false, true, false), listOf("1", "2", "3", null).map { EntrustOrderNewBean(entrustBs = it).isBuy })
        // Flags are "1"/"0" strings, and session "3" reads as night market.
        val open = EntrustOrderNewBean(canBeCanceled = "1", canBeUpdated = "0", sessionType = "3", completed = "0")
        assertTrue(open.canRevoke() && open.isNightMkt)
        assertFalse(open.canChangeOrder() || open.isCompleted)
    }
}
