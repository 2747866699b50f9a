package com.draledor.stock.ui.market.optionchain

import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.draledor.stock.ui.market.optionchain.combo.OptionComboExpireTabHelper
import com.draledor.stock.ui.market.optionchain.helper.OptionChainStrategyHelper
import com.hs.kmp.biz.quote.options.bean.CombExpireDate
import com.draledor.stock.ui.market.optionchain.util.OptionItemHelper
import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import com.hs.kmp.biz.quote.bean.OptionMergeSplitEvent
import com.hs.kmp.biz.quote.bean.OptionReport
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules the option chain rests on: corporate events placed among expiries, a spread's change, in-the-money. */
@RunWith(RobolectricTestRunner::class)
class OptionChainRulesTest {

    @Test
    fun eventsAreMappedAndPlacedBetweenExpiries() {
        val events = OptionChainEventMapper.map(
            listOf(
                OptionDividendEvent(exDateText = "24-01-22", exDateLabel = "Ex-date", dividendPerShare = "0.2500", unit = "USD"),
                OptionDividendEvent(exDateText = " "), // no date: dropped
            ),
            listOf(
                OptionMergeSplitEvent(splitDateText = "24-01-10", ratioText = "1:4"),
                OptionMergeSplitEvent(splitDateText = "24-01-12", actionType = "NONE"), // dropped
            )
        )
        assertEquals(listOf(OptionChainEventType.MERGE_SPLIT, OptionChainEventType.DIVIDEND), events.map { it.type })
        val dividend = events[1]
        assertEquals("Ex-date" to "24-01-22", dividend.firstLabel to dividend.firstValue)
        assertEquals("0.25 USD", dividend.secondValue)

        val tabs = listOf("2024-01-15", "2024-01-22")
        // A dividend on an expiry day goes before that expiry; earnings after it unless before the open ("-1").
        assertEquals(1, OptionChainEventMapper.findInsertionIndex(tabs, dividend))
        val earnings = OptionChainEvent(OptionChainEventType.EARNINGS, "2024-01-22", report = OptionReport(tradingTimeType = "1"))
        assertEquals(2, OptionChainEventMapper.findInsertionIndex(tabs, earnings))
        assertEquals(1, OptionChainEventMapper.findInsertionIndex(tabs, earnings.copy(report = OptionReport(tradingTimeType = "-1"))))
        assertEquals(-1, OptionChainEventMapper.findInsertionIndex(tabs, OptionChainEvent(OptionChainEventType.DIVIDEND, "Jan")))

        // Same interval: earnings first, then dividends.
        val grouped = OptionChainEventMapper.eventsByInsertionIndex(tabs, events + earnings.copy(dateText = "2024-01-20"))
        assertEquals(setOf(0, 1), grouped.keys)
        assertEquals(listOf(OptionChainEventType.EARNINGS, OptionChainEventType.DIVIDEND), grouped[1]!!.map { it.type })
    }

    @Test
    fun spreadChangeComesFromBothLegsPreviousPrices() {
        // Legs 8 (+100%, was 4) and 5 (-50%, was 10): the difference went from -6 to 3.
        assertEquals("-150.00", OptionChainStrategyHelper.getOptionChainChg("8", "100", "5", "-50"))
        // Summed (straddle): 14 -> 13.
        assertEquals("-7.14", OptionChainStrategyHelper.getOptionChainChg("8", "100", "5", "-50", true))
        // A previous difference of zero is not divided by.
        assertEquals("0.00", OptionChainStrategyHelper.getOptionChainChg("8", "100", "4", "0"))
    }

    @Test
    fun inTheMoneyFollowsTheLegsElseTheLowestStrike() {
        // Legs' codes carry the strike x10000: the representative leg is the lowest strike (180 call).
        val combo = OptionChainItem(strikePrice = "999", oneLegsList = listOf("AAPL240119C1800000", "AAPL240119C1825000"))
        assertTrue(OptionItemHelper.isInTheMoney(combo, false, "181"))
        assertFalse(OptionItemHelper.isInTheMoney(combo, true, "179"))
        // Without legs the strike decides; "180/182.5" counts as 180.
        val plain = OptionChainItem(strikePrice = "180/182.5")
        assertTrue(OptionItemHelper.isInTheMoney(plain, true, "180"))
        assertFalse(OptionItemHelper.isInTheMoney(plain, false, "180"))
        assertTrue(OptionItemHelper.isInTheMoney(plain, false, "179.9"))
        assertFalse(OptionItemHelper.isInTheMoney(null, true, "1"))
    }

    @Test
    fun comboExpiryTabsLabelEachLegAndDropAmSettledWhenAsked() {
        val raw = listOf(
            CombExpireDate("20990215/20990118", "N/N", "0/2"), // calendar: legs in date order, weekly marked
            CombExpireDate("20990320", "Y", "0"),              // AM-settled
            CombExpireDate("2099031", "N", "0"),               // malformed: dropped
            null,
        )
        val tabs = OptionComboExpireTabHelper.buildTabs(raw, false)
        assertEquals(listOf("20990215/20990118", "20990320"), tabs.map { it.rawValue })
        assertEquals("99/01/18W & 99/02/15", tabs[0].label.toString())
        assertEquals("20990118", tabs[0].nearDate)
        // The weekly mark is raised (small), the dates are not.
        val label = tabs[0].label as Spanned
        val small = label.getSpans(0, label.length, AbsoluteSizeSpan::class.java).single()
        assertEquals("W", label.subSequence(label.getSpanStart(small), label.getSpanEnd(small)).toString())
        assertEquals("99/03/20(AM)", tabs[1].label.toString())

        assertEquals(listOf("20990215/20990118"), OptionComboExpireTabHelper.buildTabs(raw, true).map { it.rawValue })
    }
}
