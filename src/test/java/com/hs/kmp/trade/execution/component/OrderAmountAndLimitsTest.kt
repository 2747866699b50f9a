/*
 * Checks EntrustAmountCalculator and ComboOrderLimitCalculator. The amount an order commits
 * depends on its dataType: a stock uses price times quantity, an option also multiplies by the lot
 * size, and a combo's signed net price sets the money flow. Combo limits take the scarcest leg for
 * the group count and add signed leg bounds for the price range. Bad input gives null rather than
 * a zero amount.
 */
package com.hs.kmp.trade.execution.component

import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmountCalculator
import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmountFlow
import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmountParam
import com.hs.kmp.trade.execution.component.stockinfo.ComboLegOrderLimit
import com.hs.kmp.trade.execution.component.stockinfo.ComboOrderLimitCalculator
import com.hs.kmp.trade.execution.component.stockinfo.ComboPriceRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The amount an order commits and the limits a multi-leg order may use. */
class OrderAmountAndLimitsTest {

    @Test
    fun entrustAmountFollowsTheSecurityType() {
        // 10.5 × 2000 = 21000, formatted with grouping and two decimals as "21,000.00".
        val stock = EntrustAmountCalculator.calculate(EntrustAmountParam("20000", "10.5", "2000"))!!
        assertEquals("21,000.00", stock.amountText)
        // 1.5 × 2 × 100 lot = 300. Stripping trailing zeros keeps the check independent of the raw
        // value's scale.
        val option = EntrustAmountCalculator.calculate(EntrustAmountParam("20003", "1.5", "2", lotSize = "100"))!!
        assertEquals("300", option.rawAmount.toBigDecimal().stripTrailingZeros().toPlainString())
        // a combo's net price is signed: a credit is income, shown without its sign
        val combo = EntrustAmountCalculator.calculate(EntrustAmountParam("20005", "-0.8", "3", multiplier = "100"))!!
        // -0.8 × 3 × 100 = -240; the minus sign selects INCOME and the text drops it.
        assertEquals(EntrustAmountFlow.INCOME, combo.flow)
        assertEquals("240.00", combo.amountText)
    }

    @Test
    fun badInputGivesNoAmount() {
        // An empty price gives null.
        assertNull(EntrustAmountCalculator.calculate(EntrustAmountParam("20000", "", "100")))
        // A zero lot size also gives null rather than an amount of 0.
        assertNull(EntrustAmountCalculator.calculate(EntrustAmountParam("20003", "1.5", "2", lotSize = "0")))
        // A null quantity, unlike a bad price, counts as zero and gives "0.00".
        assertEquals("0.00", EntrustAmountCalculator.calculate(EntrustAmountParam("20000", "10", null))!!.amountText)
    }

    private fun leg(code: String, lower: String?, upper: String?, qty: String?, ratio: Int, dir: String) =
        ComboLegOrderLimit(code, lower, upper, qty, ratio, dir)

    @Test
    fun comboGroupsAreLimitedByTheScarcestLeg() {
        val legs = listOf(leg("A", "10", "10", "1050", 100, "buy"), leg("B", "10", "10", "700", 100, "sell"))
        // A allows 1050 / 100 = 10.5 groups and B 700 / 100 = 7; the smaller, 7, wins.
        assertEquals(7L, ComboOrderLimitCalculator.calculateMaxGroupCount(legs))
        // A leg with no quantity makes the count unknown, and so does an empty leg list.
        assertNull(ComboOrderLimitCalculator.calculateMaxGroupCount(listOf(leg("A", "1", "1", null, 1, "buy"))))
        assertNull(ComboOrderLimitCalculator.calculateMaxGroupCount(emptyList()))
    }

    @Test
    fun comboPriceRangeAddsSignedLegBounds() {
        val legs = listOf(leg("A", "10", "10", "1", 1, "BUY"), leg("B", "20", "20", "1", 1, "sell"))
        // Directions are matched regardless of case, since "BUY" works. The sold leg is negated,
        // so its bounds swap. The sum is lower 1.8 + (-1.2) = 0.6 and upper 2.2 + (-0.8) = 1.4.
        val range = ComboOrderLimitCalculator.calculatePriceRange(legs, mapOf("A" to "2", "B" to "1"), emptySet(), null)!!
        // A: 1.8..2.2, B sold: -1.2..-0.8
        assertEquals(ComboPriceRange("0.6", "1.4"), range.copy(lowerLimit = range.lowerLimit.toBigDecimal().stripTrailingZeros().toPlainString(), upperLimit = range.upperLimit.toBigDecimal().stripTrailingZeros().toPlainString()))
        // A direction that is neither buy nor sell gives no range at all.
        assertNull(ComboOrderLimitCalculator.calculatePriceRange(listOf(leg("A", "10", "10", "1", 1, "hold")), mapOf("A" to "2"), emptySet(), null))
    }
}
