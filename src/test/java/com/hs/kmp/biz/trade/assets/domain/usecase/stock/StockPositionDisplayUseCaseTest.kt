/*
 * Checks StockPositionDisplayUseCase on three fixed positions: a held stock, a call option whose
 * parentStock points back at that stock, and a position with zero quantity. Each test builds the
 * use case with a Toggles fake, calls handlePositionRelation or getShowQuantity, and compares the
 * rows or the count it returns.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.stock

import app.panel.PanelStateToggle
import com.hs.kmp.biz.trade.assets.domain.model.stock.ParentStock
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The position list as the stock account shows it: an option and its underlying stock are summed
 * into one summary row when summary display is on, and zero positions are dropped when hidden.
 */
class StockPositionDisplayUseCaseTest {

    /**
     * Fake PanelStateToggle where isEnabled returns summary and isSelected returns showZero, which
     * is how the tests switch the two settings; the other members are inert stubs.
     */
    private class Toggles(private val summary: Boolean, private val showZero: Boolean) : PanelStateToggle {
        override fun setOpen(open: Boolean) {}
        override fun isOpen() = false
        override fun isVisible() = false
        override fun isEnabled() = summary
        override fun isLoading() = false
        override fun isSelected() = showZero
    }

    private val stock = StockPosition(
        stockName = "Apple", stockCode = "AAPL", exchangeType = "P", positionQuantity = "10",
        marketValue = "1500", todayPL = "10", positionPL = "100", positionRatio = "0.5", isSupportCovered = true,
    )
    /**
     * Its parentStock has code AAPL and name Apple, the same as stock above, and the summary row
     * comes out with that code and name.
     */
    private val call = StockPosition(
        stockCode = "AAPL 250620 C 150", exchangeType = "P", positionQuantity = "1", marketValue = "300",
        todayPL = "-4", positionPL = "20", positionRatio = "0.1", isSupportCovered = false,
        parentStock = ParentStock(stockCode = "AAPL", stockName = "Apple", lastPrice = "150"),
    )
    /**
     * Zero quantity: it is left out of the output when showZero is false and counted when showZero
     * is true.
     */
    private val closed = StockPosition(stockCode = "TSLA", exchangeType = "P", positionQuantity = "0", isSupportCovered = false)

    @Test
    fun optionAndItsStockAreSummedIntoOneRow() {
        val rows = StockPositionDisplayUseCase(Toggles(summary = true, showZero = false))
            .handlePositionRelation(listOf(stock, call, closed))

        // Only one row is left: closed is dropped because showZero is false, and stock and call
        // are merged.
        assertEquals(1, rows.size)
        val summary = rows[0]
        // The summary row carries positionType 1, and each of its two children carries 2, as
        // checked at the end.
        assertEquals(1, summary.positionType)
        assertEquals("AAPL", summary.stockCode)
        assertEquals("Apple", summary.stockName)
        // Field by field the sums are 1500 + 300 = 1800, 10 + (-4) = 6, 100 + 20 = 120 and 0.5 +
        // 0.1 = 0.6.
        assertEquals("1800", summary.marketValue)
        assertEquals("6", summary.todayPL)
        assertEquals("120", summary.positionPL)
        assertEquals("0.6", summary.positionRatio)
        assertEquals(listOf(2, 2), summary.relationPositions!!.map { it.positionType })
    }

    @Test
    fun withoutSummaryRowsStayFlatAndZeroPositionsFollowTheSetting() {
        val hidden = StockPositionDisplayUseCase(Toggles(summary = false, showZero = false))
        // With summary off, the two live positions stay separate rows in input order, and closed
        // is still dropped.
        assertEquals(listOf("AAPL", "AAPL 250620 C 150"), hidden.handlePositionRelation(listOf(stock, call, closed)).map { it.stockCode })
        // getShowQuantity returns the count as a string: 2 with zero positions hidden and 3 with
        // them shown.
        assertEquals("2", hidden.getShowQuantity(listOf(stock, call, closed)))

        val shown = StockPositionDisplayUseCase(Toggles(summary = false, showZero = true))
        assertEquals("3", shown.getShowQuantity(listOf(stock, call, closed)))
        // A position with nothing to pair with stays a plain row, with relationPositions left
        // null.
        assertNull(shown.handlePositionRelation(listOf(closed))[0].relationPositions)
    }
}
