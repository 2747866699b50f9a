/*
 * Runs StockAssetCalculator's two steps in order. calcPosition fills each position's market value,
 * income and P/L ratio from price, quantity, contract size and cost; calcAsset then sums those
 * positions with the account's cash figures. Results are strings with two decimals, and a missing
 * input gives null instead of a partial figure. The last test runs SecurityCalcUseCase over two
 * accounts keyed by exchange type, with a panel toggle that always reports open.
 */
package com.hs.kmp.biz.trade.assets.domain.calculator

import app.panel.PanelStateToggle
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityCalcUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * A stock account's positions and assets worked out by the stock calculator.
 */
class StockAssetCalculatorTest {
    private val calculator = StockAssetCalculator(ExchangeCalculator(ExchangeRateType.NORMAL))

    /**
     * Status defaults to "1"; the position with status "2" ends up in shortMV below.
     */
    private fun position(quantity: String, status: String = "1") = SecurityPosition(
        stockCode = "00700",
        exchangeType = "K",
        positionQuantity = quantity,
        costPrice = "10",
        lastPrice = "12.5",
        contractSize = "100",
        positionStatus = status,
        currencyCode = "HKD",
    )

    @Test
    fun positionsThenAssetAddUpMarketValueProfitAndTotal() {
        val positions = calculator.calcPosition(listOf(position("3"), position("1", status = "2")))

        val long = positions[0]
        // 12.5 * 3 * 100, and (12.5 - 10) * 300 over the cost 10 * 300.
        assertEquals("3750.00", long.marketValue)
        assertEquals("750.00", long.incomeBalance)
        // Income 750 over cost 10 × 3 × 100 = 3000 gives 0.25.
        assertEquals(0.25, long.positionPLRatio!!.toDouble(), 1e-9)

        // Each position gets todayPL 100 and a positionPL equal to its income, 750 and 250, which
        // sum to 200 and 1000.
        val asset = calculator.calcAsset(
            positions.map { it.copy(todayPL = "100", positionPL = it.incomeBalance) },
            SecurityAsset(exchangeType = "K", cash = "1000", ipoWayMoney = "250", dayCustNetAsset = "10000"),
        )

        // 3750 from the first position plus 12.5 × 1 × 100 = 1250 from the second.
        assertEquals("5000.00", asset.totalMV)
        assertEquals("3750.00", asset.longMV)
        assertEquals("1250.00", asset.shortMV)
        // Market value plus cash plus IPO money on the way.
        assertEquals("6250.00", asset.netAsset)
        assertEquals("200.00", asset.todayProfitLoss)
        // todayProfitLoss 200 over dayCustNetAsset 10000.
        assertEquals(0.02, asset.todayProfitLossRatio!!.toDouble(), 1e-9)
        assertEquals("1000.00", asset.positionProfitLoss)
    }

    @Test
    fun missingInputsGiveNoFigureAndAZeroQuantityKeepsTheServerBalance() {
        // With no last price, both market value and ratio are null.
        val noPrice = calculator.calcPosition(listOf(position("3").copy(lastPrice = null))).single()
        assertNull(noPrice.marketValue)
        assertNull(noPrice.positionPLRatio)

        val closed = calculator.calcPosition(listOf(position("0").copy(incomeBalance = "42"))).single()
        // A zero quantity leaves the given income in place, formatted to two decimals, and gives
        // no ratio.
        assertEquals("42.00", closed.incomeBalance)
        assertNull(closed.positionPLRatio)

        // No IPO money known: no total asset rather than a partial sum.
        val asset = calculator.calcAsset(emptyList(), SecurityAsset(exchangeType = "K", cash = "1000"))
        assertNull(asset.netAsset)
        // An empty position list still gives a zero market value rather than null.
        assertEquals("0.00", asset.totalMV)
    }

    @Test
    fun exchangeCalculatorConvertsOnlyWithARate() {
        val exchange = ExchangeCalculator(ExchangeRateType.NORMAL)
        // The same currency returns the input unchanged, without two-decimal formatting.
        assertEquals("100", exchange.convert("100", "HKD", "HKD"))
        // No known rate between the two currencies gives null.
        assertNull(exchange.convert("100", "USD", "HKD"))
        // Rates are written with four decimals.
        assertEquals("1.0000", exchange.getRate("CNH", "CNY"))
    }

    @Test
    fun anAShareWeightIsTakenAgainstTheAShareNetAssetWithACryptoAccountBeside() {
        val openPanel = object : PanelStateToggle {
            override fun setOpen(open: Boolean) {}
            override fun isOpen() = true
            override fun isVisible() = true
            override fun isEnabled() = true
            override fun isLoading() = false
            override fun isSelected() = false
        }
        // The exchange type matches the map keys below, so the position is paired with that
        // account's asset.
        val aShare = position("3").copy(exchangeType = "v,t", currencyCode = "CNH")
        val (positions, _) = SecurityCalcUseCase(openPanel, ExchangeCalculator(ExchangeRateType.NORMAL), null).calc(
            linkedMapOf("v,t" to listOf(aShare), "HBL" to emptyList()),
            linkedMapOf(
                "v,t" to SecurityAsset(exchangeType = "v,t", cash = "1000", ipoWayMoney = "250"),
                "HBL" to SecurityAsset(exchangeType = "HBL", cash = "500"),
            ),
        )
        // 3750 of A shares against the A-share net asset 3750 + 1000 + 250, not the crypto 500.
        assertEquals(0.75, positions.getValue("v,t").single().positionRatio!!.toDouble(), 1e-9)
    }
}
