/*
 * Hosts SimpleQuoteFragment in a bare FragmentActivity, binds a hand-built stock list through
 * SimpleQuoteHelper, and checks texts, colours and visibility on the fragment's binding. commitNow
 * makes the fragment's view and binding exist before the helper's init reads them.
 */
package com.hs.quotes.detail.tab.compose_item

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.draledor.stock.bean.StockEntity
import com.hs.quotes.detail.tab.compose_item.helper.SimpleQuoteHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The simple quote card shows the first stock of its list: code, price, change and the change rate rounded to two decimals with "%". */
@RunWith(RobolectricTestRunner::class)
class SimpleQuoteFragmentTest {
    @Test
    fun theCardShowsTheFirstStockWithItsRoundedRate() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = SimpleQuoteFragment().apply { arguments = Bundle().apply { putString("stock_code", "AAPL") } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val stock = StockEntity().apply {
            securityCode = "AAPL"; name = "Apple"; dataType = 20000; lastPrice = "190.10"
            highAndLow = "-1.50"; highAndLowLimited = "-0.7861"; dateTime = "16:00 ET"
        }
        // The second, empty StockEntity is passed to show that the card reads only the first
        // element.
        SimpleQuoteHelper().apply { init(page.binding) }.bindData(listOf(stock, StockEntity()))
        with(page.binding) {
            assertEquals("AAPL", tvQtStockName.text.toString())
            assertEquals("190.10", tvQtPrice.text.toString())
            assertEquals("-1.50", tvQtHighLow.text.toString())
            // Worked number: -0.7861 rounds to -0.79 and gains a percent sign.
            assertEquals("-0.79%", tvQtHighLowLimited.text.toString())
            // Price and change must share one text colour.
            assertEquals(tvQtHighLow.currentTextColor, tvQtPrice.currentTextColor)
            assertEquals(View.GONE, tvTradeStatus.visibility)
            assertEquals("16:00 ET", tvQuoteTime.text.toString())
        }
    }
}
