package com.dordevo.trade.condorder.girdextension.ui.kchart

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The grid back-test's helper lines (upper limit, lower limit, base price) on the drag chart:
 * an empty limit text keeps the line where it was, the base price has no such guard.
 */
@RunWith(RobolectricTestRunner::class)
class GridDragStockServerTest {

    private fun server() =
        GridDragStockServer(null, false, null, RuntimeEnvironment.getApplication())

    @Test
    fun emptyLimitTextKeepsThePreviousLine() {
        val s = server()
        s.setUpAndDown("12.50", "10.00")
        s.setUpAndDown("", "9.80")

        assertEquals("12.50", s.upStr)
        assertEquals("9.80", s.downStr)
    }

    @Test
    fun basePriceIsReplacedEvenWhenEmpty() {
        val s = server()
        s.setBase("11.20")
        s.setBase("")

        assertEquals("", s.baseStr)
    }
}
