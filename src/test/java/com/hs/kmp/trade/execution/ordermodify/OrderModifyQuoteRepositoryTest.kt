/*
 * Builds OrderModifyQuotePresenter on OrderModifyQuoteRepositoryImpl with two fake sources, the
 * modify-info query and the simple quote. Each source records its name in calls, so the tests can
 * check which one was read. A stock target reads the info rows and picks the one with a matching
 * code; a "20005" target reads the simple quote; a blank code reads neither.
 */
package com.hs.kmp.trade.execution.ordermodify

import com.github.kittinunf.result.Result
import com.hs.kmp.trade.execution.ordermodify.data.remote.dto.OrderModifyInfoDto
import com.hs.kmp.trade.execution.ordermodify.data.remote.dto.OrderModifySimpleQuoteDto
import com.hs.kmp.trade.execution.ordermodify.data.repository.OrderModifyQuoteRepositoryImpl
import com.hs.kmp.trade.execution.ordermodify.domain.model.OrderModifyQuoteTarget
import com.hs.kmp.trade.execution.ordermodify.presentation.OrderModifyQuotePresenter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The quick order modify reads the target's quote: stock data types from the modify info, US option combos from the simple quote. */
class OrderModifyQuoteRepositoryTest {
    /**
     * JUnit creates a new instance for each test, so calls starts empty every time.
     */
    private val calls = mutableListOf<String>()
    private val presenter = OrderModifyQuotePresenter(OrderModifyQuoteRepositoryImpl(
        queryOrderModifyInfo = {
            calls += "info"
            Result.success(listOf(null, OrderModifyInfoDto("00700", "01", "380.2", "380.4"), OrderModifyInfoDto("00005")))
        },
        querySimpleQuote = {
            calls += "simple"
            Result.success(listOf(OrderModifySimpleQuoteDto("AAPL 250117C200", spreadCode = "US", askPrice = "2.1", overnightAskPrice = "2.3")))
        },
    ))

    @Test
    fun theTargetRowIsPickedAndMapped() = runBlocking {
        val info = presenter.query(OrderModifyQuoteTarget("00700", "10000")).get()!!
        assertEquals("01", info.spreadTableCode)
        assertEquals("380.4", info.getPrice(isAsk = true, isNight = false))
        assertEquals("380.2", info.getPrice(isAsk = false, isNight = false))
        // Only the info source was read for a stock target.
        assertEquals(listOf("info"), calls)
    }

    @Test
    fun usOptionCombosReadTheSimpleQuote() = runBlocking {
        val info = presenter.query(OrderModifyQuoteTarget("AAPL 250117C200", "20005")).get()!!
        assertEquals("US", info.spreadTableCode)
        assertEquals("2.3", info.getPrice(isAsk = true, isNight = true))
        // Only the simple quote was read for the option combo.
        assertEquals(listOf("simple"), calls)
    }

    @Test
    fun aBlankTargetOrAnAbsentRowGivesNoInfo() = runBlocking {
        // A blank code gives null before any source is called, as the empty calls shows.
        assertNull(presenter.query(OrderModifyQuoteTarget("", "10000")).get())
        assertEquals(emptyList<String>(), calls)
        // 09988 matches no returned row, so no info comes back.
        assertNull(presenter.query(OrderModifyQuoteTarget("09988", "10000")).get())
    }
}
