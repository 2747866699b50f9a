/*
 * Feeds PLAChartHelper empty data for the top and bottom charts. Through a recording callback, it
 * checks that the top no-data hook and then the no-plate hook are called.
 */
package com.dordevo.pla.helper

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chart helper tells the caller's callback when the charts get no data. */
@RunWith(RobolectricTestRunner::class)
class PLAChartHelperTest {
    @Test
    fun theCallerHearsWhenBothChartsHaveNoData() {
        val heard = mutableListOf<String>()
        val helper = PLAChartHelper()
        helper.callback = object : PLAChartHelper.ChartCallback {
            override fun topNoDataView() { heard += "top" }
            override fun showNoPlate() { heard += "plate" }
            // mapValue and rangeRate only satisfy the interface, as identity and difference; the
            // test does not check how they are used.
            override fun mapValue(value: Double) = value
            override fun rangeRate(startValue: Double, endValue: Double) = endValue - startValue
        }
        helper.refreshTopChart(arrayListOf(), arrayListOf())
        helper.refreshBottomChart(arrayListOf())
        // Order matters: each refresh call must report its own empty state in turn.
        assertEquals(listOf("top", "plate"), heard)
    }
}
