/*
 * Checks FinanceChartDataMapper.map, which turns one statement row into bar-chart data. Its
 * arguments are amount strings, growth strings, years, report type, title, selected index and unit
 * system. The tests pin four behaviours: the axis unit picked from the amounts, bar values in that
 * unit, and growth labels with one sign; percent rows kept unscaled; the list cut or padded to
 * five bars; and a row with no usable amount marked as empty.
 */
package com.draledor.stock.ui.market.fragment.consult.finance

import com.draledor.stock.ui.widget.FinanceChartAxisUnit
import com.draledor.stock.ui.widget.FinanceChartUnitSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The finance tab's bar chart data (FinanceChartDataMapper, as the finance index page maps a statement's rows):
 * the axis unit from the largest amount, bar heights in that unit, growth labels, percent rows and the 5-bar cap.
 */
@RunWith(RobolectricTestRunner::class)
class FinanceChartDataMapperTest {

    @Test
    fun amountsScaleToTheUnitOfTheLargestOne() {
        val years = listOf("2021", "2022", "2023")
        // The commas in 1,200,000 are accepted. The amounts reach millions, so each is divided by
        // a million: 1,200,000 becomes 1.2, -3,500,000 becomes -3.5 and 800,000 becomes 0.8.
        // Growth 12.5 gains a plus sign, -3 keeps its own sign and 0 gets none.
        val intl = FinanceChartDataMapper.map(listOf("1,200,000", "-3500000", "800000"), listOf("12.5", "-3", "0"),
            years, "FY", "Revenue", -1, FinanceChartUnitSystem.INTERNATIONAL)
        assertEquals(FinanceChartAxisUnit.M, intl.leftAxis.unit)
        assertEquals(listOf(1.2, -3.5, 0.8), intl.entries.map { it.axisValue })
        assertEquals(listOf("+12.5%", "-3%", "0%"), intl.yoyTexts)
        assertEquals(years, intl.entries.map { it.year })

        // In the Chinese system, 250,000,000 picks YI and its bar is 2.5, so YI divides by a
        // hundred million.
        val zh = FinanceChartDataMapper.map(listOf("250000000", "9999.996"), null, years, "FY", "Revenue", -1,
            FinanceChartUnitSystem.CHINESE)
        assertEquals(FinanceChartAxisUnit.YI, zh.leftAxis.unit)
        assertEquals(2.5, zh.entries[0].axisValue!!, 1e-9)
        // a value that rounds to 10000.00 already counts as ten thousand
        assertEquals(FinanceChartAxisUnit.WAN, FinanceChartDataMapper.map(listOf("9999.996"), null, years, "FY", "x", -1,
            FinanceChartUnitSystem.CHINESE).leftAxis.unit)
        // 9999.99 stays below ten thousand at two decimals, so no unit applies.
        assertEquals(FinanceChartAxisUnit.NONE, FinanceChartDataMapper.map(listOf("9999.99"), null, years, "FY", "x", -1,
            FinanceChartUnitSystem.CHINESE).leftAxis.unit)
    }

    @Test
    fun percentRowsKeepTheirDigitsWithoutScaling() {
        // The blank first amount gives no bar and an empty text. The percent strings set the unit
        // to PERCENT and give bars of 12.5 and -8 as written. The selected index 1 is passed
        // through.
        val model = FinanceChartDataMapper.map(listOf(" ", "12.5%", "-8%"), listOf("+4%", "", "x"), listOf("a", "b", "c"),
            "Q", "Margin", 1, FinanceChartUnitSystem.INTERNATIONAL)
        assertEquals(FinanceChartAxisUnit.PERCENT, model.leftAxis.unit)
        assertEquals(listOf(null, 12.5, -8.0), model.entries.map { it.axisValue })
        assertEquals(listOf("", "12.5%", "-8%"), model.amountTexts)
        // growth keeps one plus sign; empty or unparsable growth has neither value nor label
        assertEquals(listOf("+4%", "", ""), model.yoyTexts)
        assertNull(model.entries[2].yoyValue)
        assertEquals(1, model.selectedIndex)
    }

    @Test
    fun atMostFiveBarsAndShortListsArePadded() {
        // Seven years and two amounts give five entries. The missing amounts are null, and the
        // years are the first five, so the last one is 2022. A null report type becomes an empty
        // string.
        val model = FinanceChartDataMapper.map(listOf("1", "2"), null, (2018..2024).map { it.toString() }, null, null, -1,
            FinanceChartUnitSystem.INTERNATIONAL)
        assertEquals(5, model.entries.size)
        assertEquals(listOf(1.0, 2.0, null, null, null), model.entries.map { it.axisValue })
        assertEquals("2022", model.entries[4].year)
        assertEquals("", model.reportType)

        // Both "--" and an empty string count as no amount. With years also null, the model has no
        // data and no unit.
        val empty = FinanceChartDataMapper.map(listOf("--", ""), listOf("--"), null, "FY", "x", -1,
            FinanceChartUnitSystem.INTERNATIONAL)
        assertFalse(empty.hasData)
        assertEquals(FinanceChartAxisUnit.NONE, empty.leftAxis.unit)
    }
}
