/*
 * Checks OptionComboRowMapper.toBaseLineList. Rows sharing a group number become one line: the
 * call-side row fills the line's call and the put-side row its put, while an all-side row fills
 * the call alone. Quotes are looked up in a map keyed by the legs' codes joined with "|". The
 * underlying price passed in shows up as the call's basePrice.
 */
package com.draledor.stock.ui.market.optionchain.combo

import com.draledor.stock.ui.market.optionchain.bean.OptionComboRowBean
import com.hs.kmp.biz.quote.options.bean.Combination
import com.hs.kmp.biz.quote.options.bean.OptionCombinationQuoteVo
import com.hs.kmp.biz.quote.options.bean.OptionCombinationRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** Combo chain rows become chain lines: one per row group, put rows in the put column, quotes matched by leg key. */
class OptionComboRowMapperTest {
    /**
     * Each code becomes a Combination whose code and name are both the code; "V", "100", "AAPL"
     * and 2 are the same for every row.
     */
    private fun row(side: String, group: Int, vararg codes: String) = OptionComboRowBean(
        OptionCombinationRow(codes.map { Combination(securityCode = it, securityName = it) }, "V", "100"), side, group, "AAPL", 2
    )

    @Test
    fun rowsGroupIntoLinesAndTakeTheirQuotes() {
        val call = row(OptionComboRowBean.SIDE_CALL, 0, "C1", "C2")
        val put = row(OptionComboRowBean.SIDE_PUT, 0, "P1", "P2")
        val all = row(OptionComboRowBean.SIDE_ALL, 1, "A1", "A2")
        // Only "C1|C2" has a quote, so the put row and the all row get no price.
        val lines = OptionComboRowMapper.toBaseLineList(
            listOf(call, put, all), mapOf("C1|C2" to OptionCombinationQuoteVo(lastPrice = "1.5", iv = "0.3")), "101.2"
        )

        // Three rows in groups 0, 0 and 1 give two lines.
        assertEquals(2, lines.size)
        assertEquals("1.5", lines[0].call!!.lastPrice)
        // The quote's iv field lands in impliedVolatility.
        assertEquals("0.3", lines[0].call!!.impliedVolatility)
        assertEquals("101.2", lines[0].call!!.basePrice)
        // The put's code is its legs' codes joined with "|", the same form as the quote keys.
        assertEquals("P1|P2", lines[0].put!!.securityCode)
        assertFalse(lines[0].put!!.isCall)
        assertNull(lines[0].put!!.lastPrice)
        assertEquals("A1|A2", lines[1].call!!.securityCode)
        // Group 1 holds only an all-side row, so its line has no put.
        assertNull(lines[1].put)
    }
}
