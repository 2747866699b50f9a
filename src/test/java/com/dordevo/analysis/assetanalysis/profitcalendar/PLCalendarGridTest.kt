package com.dordevo.analysis.assetanalysis.profitcalendar

import org.robolectric.RuntimeEnvironment
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarPageVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLChartPageVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The P/L calendar's month grid: whole weeks padded with the neighbouring months' days; the bar chart's grid has no padding. */
@RunWith(RobolectricTestRunner::class)
class PLCalendarGridTest {

    @Test
    fun monthGridIsPaddedToWholeWeeks() {
        // April 2026 starts on a Wednesday and has 30 days: 3 + 30 cells make 5 weeks.
        val vm = PLCalendarPageVM(RuntimeEnvironment.getApplication()).apply { year = 2026; month = 4 }
        vm.switchShowMode(0)
        val cells = vm.getCalendarItemList(0)
        assertEquals(35, cells.size)
        assertEquals(listOf(3, 29), listOf(cells[0].month, cells[0].monthDay))
        assertFalse(cells[0].isCurrMonth)
        assertEquals(listOf(4, 1, 3), listOf(cells[3].month, cells[3].monthDay, cells[3].week))
        assertTrue(cells[3].isCurrMonth)
        assertEquals(listOf(5, 2), listOf(cells[34].month, cells[34].monthDay))
        // Labels on the first, middle and last cells.
        assertEquals(listOf(0, 16, 34), cells.indices.filter { cells[it].showXLabel })
    }

    @Test
    fun chartGridHoldsOnlyTheMonthsDays() {
        val vm = PLChartPageVM(RuntimeEnvironment.getApplication()).apply { year = 2026; month = 4 }
        vm.switchShowMode(0)
        val cells = vm.getCalendarItemList(0)
        assertEquals(30, cells.size)
        assertEquals(listOf(1, 3), listOf(cells[0].monthDay, cells[0].week))
        assertTrue(cells.all { it.month == 4 && it.isCurrMonth })
    }
}
