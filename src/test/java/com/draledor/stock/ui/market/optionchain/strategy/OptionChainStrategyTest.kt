/*
 * Checks strategy rows built from option chain legs. Set to the vertical strategy id,
 * OptionChainStrategy reports two legs, a buy then a sell. It combines two call legs into one
 * spread row whose code, strike, prices, sizes and volatility all derive from both legs.
 * WideStraddleStrategy keeps a put leg's and a call leg's codes in order. A sold leg whose bid is
 * "--" leaves the spread's ask "--".
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.draledor.stock.bean.market.OptionChainItem
import com.hs.kmp.biz.quote.option.OptionComboStrategy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The option chain's strategy rows: a vertical spread built from two consecutive legs of the chain. */
@RunWith(RobolectricTestRunner::class)
class OptionChainStrategyTest {

    /**
     * Every leg built here is a call ("C") whose name equals its code and whose previous close
     * equals its last price.
     */
    private fun leg(code: String, strike: String, bid: String, ask: String, last: String, bidVol: String, askVol: String, iv: String) =
        OptionChainItem().apply {
            securityCode = code; securityName = code; strikePrice = strike; optionType = "C"
            bid1Price = bid; ask1Price = ask; lastPrice = last; bid1Vol = bidVol; ask1Vol = askVol
            impliedVolatility = iv; preClosePrice = last
        }

    @Test
    fun verticalCallSpreadBuysTheFirstLegAndSellsTheSecond() {
        val strategy = OptionChainStrategy("AAPL")
        // The strategy id is set first; the leg count and directions read below follow from it.
        strategy.setStrategyId(OptionComboStrategy.Vertical.strategyId)
        assertEquals(2, strategy.getLegCount())
        assertEquals(listOf("B" to "AAPL Call", "S" to "AAPL Call"),
            strategy.getOptionDirections(true).map { it.buySell to it.callPut })

        // The result is nullable, hence !!; two legs give exactly one spread row.
        val rows = strategy.getCombineCallPullList(listOf(
            leg("AAPL C100", "100.00", "5.00", "5.20", "5.10", "10", "20", "0.30"),
            leg("AAPL C105", "105.50", "2.00", "2.10", "2.05", "6", "4", "0.20"),
        ))!!
        assertEquals(1, rows.size)
        val spread = rows[0]
        // The spread's code joins the legs' codes with a comma, in leg order.
        assertEquals("AAPL C100,AAPL C105", spread.securityCode)
        // The strikes are joined with "/" after dropping trailing zeros: "100.00" becomes "100",
        // and "105.50" becomes "105.5".
        assertEquals("100/105.5", spread.strikePrice)
        // The sold leg's bid and ask swap sides: bid = 5.00 - 2.10, ask = 5.20 - 2.00.
        assertEquals("2.90", spread.bid1Price)
        assertEquals("3.20", spread.ask1Price)
        // 5.10 - 2.05 = 3.05, the bought leg's last price minus the sold leg's.
        assertEquals("3.05", spread.lastPrice)
        // The thinnest side limits the size: the sold leg's ask size (4) caps the spread's bid size.
        assertEquals("4", spread.bid1Vol)
        // The bought leg's ask size is 20 and the sold leg's bid size is 6; the smaller, 6, is the
        // spread's ask size.
        assertEquals("6", spread.ask1Vol)
        // 0.25 is the mean of the legs' volatilities, 0.30 and 0.20.
        assertEquals("0.25", spread.impliedVolatility)
    }

    @Test
    fun wideStraddleOrdersThePutAndTheCallLeg() {
        val strategy = WideStraddleStrategy("AAPL", true)
        // combineOptions fills this row in place, and getCodes reads the codes back from it.
        val row = OptionChainItem()
        strategy.combineOptions(row, listOf(
            leg("AAPL P1400000", "140", "2.00", "2.10", "2.05", "6", "4", "0.20"),
            leg("AAPL C1500000", "150", "5.00", "5.20", "5.10", "10", "20", "0.30"),
        ), 0)
        // The put's code comes first, then the call's, the order in which the legs were passed.
        assertEquals(listOf("AAPL P1400000", "AAPL C1500000"), strategy.getCodes(row))
    }

    @Test
    fun aLegShowingNoBidLeavesTheSpreadAskBlank() {
        val strategy = OptionChainStrategy("AAPL")
        strategy.setStrategyId(OptionComboStrategy.Vertical.strategyId)
        val rows = strategy.getCombineCallPullList(listOf(
            leg("AAPL C100", "100.00", "5.00", "5.20", "5.10", "10", "20", "0.30"),
            leg("AAPL C105", "105.50", "--", "2.10", "2.05", "6", "4", "0.20"),
        ))!!
        // The sold leg's missing bid ("--") is not a zero bid, so the spread's ask is unknown.
        assertEquals("--", rows[0].ask1Price)
    }
}
