/*
 * Checks that BalanceSheetNetUtil.toFinanceSheet turns a SheetListDataBean into a sheet of
 * periods. The bean holds per-period rows, each a map of field names to strings, and a yoy list in
 * the same order. The first period is ALL, followed by one period per reportType in row order, and
 * yoy rows are matched to data rows by index. An empty yoy list yields no sheet, and a data-type
 * code outside the known markets yields rows without groups.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class BalanceSheetNetUtilTest {

    /**
     * The data-type code passed for the balance-sheet layout in both tests.
     */
    private val usStock = "20001"

    @Test
    fun aUsBalanceListBecomesPeriodsOfRowsPairedWithTheirYoy() {
        val bean = SheetListDataBean(
            key = listOf(
                mapOf("reportType" to "596001", "endDate" to "1700000000000", "currency" to "USD", "totlCash" to "10"),
                mapOf("reportType" to "596003", "endDate" to "1690000000000", "currency" to "USD", "totlCash" to "8"),
            ),
            yoy = listOf(mapOf("totlCash" to "5")),
        )
        val sheet = BalanceSheetNetUtil.toFinanceSheet(bean, usStock)!!
        assertEquals(listOf("ALL", "596001", "596003"), sheet.periodEntity!!.map { it.type })
        assertEquals("USD", sheet.currencyName())
        val all = sheet.periodEntity!![0].detail!!
        assertEquals(2, all.size)
        // A row is shared between "all" and its report-type period.
        assertSame(all[0], sheet.periodEntity!![1].detail!![0])
        val first = all[0].list!![0].items[0]
        assertEquals("10", first.value)
        // A positive yoy value gains a leading plus sign.
        assertEquals("+5", first.formatYoy)
        // The second row has no yoy row at its index, so its yoy reads "--".
        val second = all[1].list!![0].items[0]
        assertEquals("8", second.value)
        assertEquals("--", second.formatYoy)
    }

    @Test
    fun rowsWithoutYoyOrAnUnknownMarketGiveNoSheetOrNoGroups() {
        val rows = listOf(mapOf<String?, String?>("reportType" to "596001"))
        assertNull(BalanceSheetNetUtil.toFinanceSheet(SheetListDataBean(key = rows, yoy = emptyList()), usStock))
        val sheet = BalanceSheetNetUtil.toFinanceSheet(SheetListDataBean(key = rows, yoy = rows), "90001")!!
        assertNull(sheet.periodEntity!![0].detail!![0].list)
    }
}
