/*
 * Checks the statement converters. convertToFNGroup builds groups of named rows from a data map
 * and a yoy map with the same keys, and convertToInfo builds the summary rows at the head of a
 * statement. Each converter has a fixed row layout, so row counts and captions are pinned here,
 * and missing keys still produce rows. The language is set back to English after each test because
 * showName reads HSConfig.lang, which is shared by all tests.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FinancialStatementConvertTest {

    @After
    fun resetLanguage() {
        HSConfig.lang = HSLang.EN
    }

    @Test
    fun aHkBankIncomeStatementBecomesOneGroupOfRowsReadingTheirOwnKeys() {
        val data = mapOf("netInterestInc" to "30", "interestIncome" to "50", "interestExpense" to "-20")
        val yoy = mapOf("netInterestInc" to "1.5", "interestIncome" to "-2")
        // The HK income layout has 36 rows in a single group whatever the input holds, and only
        // the first three keys are supplied here.
        val groups = FinaHKIncomeConvert.convertToFNGroup(data, yoy, "594002")!!
        assertEquals(1, groups.size)
        val rows = groups[0].items
        assertEquals(36, rows.size)
        assertEquals(listOf("利息净收入：", "利息收入", "利息支出"), rows.take(3).map { it.name })
        assertEquals(listOf("30", "50", "-20"), rows.take(3).map { it.value })
        // A positive yoy value gains a plus sign, and a negative one keeps its minus sign.
        assertEquals("+1.5", rows[0].formatYoy)
        assertEquals("-2", rows[1].formatYoy)
        // A key missing from the response keeps its row, shown as "--".
        assertNull(rows[2].yoy)
        assertEquals("--", rows[2].formatYoy)
    }

    @Test
    fun theSummaryTitleCarriesTheCurrencyInEachLanguage() {
        val rows = FinaUSIncomeConvert.convertToInfo(mapOf("currency" to "USD", "endDate" to "2024-12-31"))
        assertEquals(5, rows.size)
        val title = rows[0]
        assertEquals("2024-12-31", title.value)
        HSConfig.lang = HSLang.EN
        assertEquals("Income Statement(USD)", title.showName())
        HSConfig.lang = HSLang.ZH_CN
        assertEquals("利润表(USD)", title.showName())
        // Without a currency the captions fall back to "--".
        assertEquals("利润表(--)", FinaUSIncomeConvert.convertToInfo(emptyMap())[0].showName())
    }

    @Test
    fun aShareMainIndexLayoutDependsOnTheEnterpriseCategory() {
        // From the same empty maps, category 13 yields 5 groups holding 26 rows in all, and
        // category 1 yields 7 groups.
        val reduced = FinaCNMainIndexConvert.convertToFNGroup(emptyMap(), emptyMap(), "13")
        val full = FinaCNMainIndexConvert.convertToFNGroup(emptyMap(), emptyMap(), "1")
        assertEquals(5, reduced.size)
        assertEquals(26, reduced.sumOf { it.items.size })
        assertEquals(7, full.size)
        assertEquals("每股指标", reduced[0].name)
    }

    @Test
    fun theUsCashSummaryShowsTheNetChangeInCash() {
        // Row 3 of the cash summary shows the ninExchgcce value.
        val rows = FinaUSCashConvert.convertToInfo(mapOf("ninExchgcce" to "120", "exchgcce" to "-3"))
        assertEquals("现金净变动", rows[3].name)
        assertEquals("120", rows[3].value)
    }

    @Test
    fun anAShareIncomeStatementShowsItsIncomeTax() {
        val rows = FinaCNIncomeConvert.convertToFNGroup(mapOf("incomeTaxCost" to "12"), mapOf("incomeTaxCost" to "4"), "1")!!
            .flatMap { it.items }
        val tax = rows.first { it.name == "减：所得税费用" }
        assertEquals("12", tax.value)
        assertEquals("+4", tax.formatYoy)
    }
}
