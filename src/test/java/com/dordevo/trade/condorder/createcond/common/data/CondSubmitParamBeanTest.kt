/*
 * Builds a CondSubmitParamBean through its chained builders, then reads back the condition list
 * and the relation parameter to check numbering, field placement and replacement.
 */
package com.dordevo.trade.condorder.createcond.common.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CondSubmitParamBeanTest {

    /** Conditions are numbered in the order they are added; a relation replaces the earlier one. */
    @Test
    fun conditionsAreNumberedInOrderAndTheLastRelationWins() {
        val param = CondSubmitParamBean()
        val chained = param
            .addCondition(1, "10.5", "1", "10.4", "1", null)
            .addCondition(3, "5", "2", null, "2", "1")
            .addRelationParam("00700", "K", 10000)
            .addRelationParam("AAPL", "P", 20000)
        // assertSame shows that each builder returns the receiver itself rather than a new bean.
        assertSame(param, chained)

        val conditions = param.conditions!!
        assertEquals(listOf(1, 2), conditions.map { it.seq })
        assertEquals(listOf(1, 3), conditions.map { it.condType })
        // The first condition's price comes from the fourth argument, 10.4, not from the second,
        // 10.5.
        assertEquals("10.4", conditions[0].condPrice)
        // condTrackType is taken from the last argument, which only the second condition sets.
        assertEquals("1", conditions[1].condTrackType)
        assertEquals("AAPL", param.relationParam!!.securityCode)
    }
}
