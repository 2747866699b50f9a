package com.dordevo.pla.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The break-even search of the option profit/loss chart. */
class PayoffZeroSolverTest {

    /** A long call, strike 100, bought at 5: profit at expiry is max(x - 100, 0) - 5. */
    private fun longCall(x: Double) = maxOf(x - 100.0, 0.0) - 5.0

    @Test
    fun findsTheBreakEvenPriceBetweenALossAndAProfit() {
        val zero = PayoffZeroSolver.bisect(90.0, 130.0, longCall(90.0), longCall(130.0), ::longCall)!!
        assertEquals(105.0, zero, 1e-6)
    }

    @Test
    fun noBreakEvenWhereBothEndsLoseOrTheRangeIsReversed() {
        assertNull(PayoffZeroSolver.bisect(80.0, 100.0, -5.0, -5.0, ::longCall))
        assertNull(PayoffZeroSolver.bisect(130.0, 90.0, 25.0, -5.0, ::longCall))
        assertEquals(105.0, PayoffZeroSolver.bisect(105.0, 130.0, 0.0, 25.0, ::longCall)!!, 0.0)
    }
}
