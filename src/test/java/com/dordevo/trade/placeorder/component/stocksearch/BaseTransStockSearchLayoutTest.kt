/*
 * Binds a stock bean and then a quote to a SearchLayoutForPegged, and checks the status text the
 * layout derives from the quote's mktTmType and its extended-hours data.
 */
package com.dordevo.trade.placeorder.component.stocksearch

import androidx.fragment.app.FragmentActivity
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.dordevo.trade.common.bean.quote.TransPreMkBean
import com.dordevo.trade.condorder.widget.SearchLayoutForPegged
import com.draledor.stock.db.StockBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseTransStockSearchLayoutTest {

    /** A post-market quote (type 9) with its extended-hours data reports the post-market status. */
    @Test
    fun postMarketQuoteReportsPostMarketStatus() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val layout = SearchLayoutForPegged(activity)
        // The bean is set before bindStockInfo and carries the same code as the quote's
        // securityCode.
        layout.stockBean = StockBean().apply { windCode = "ACME"; dataType = 20000 }
        layout.bindStockInfo(StockInfoBean().apply {
            securityCode = "ACME"
            mktTmType = 9
            pHqdata = TransPreMkBean().apply { pLast = "10.00"; pTime = "16:30" }
        })
        // The expected value is the exact Chinese label, so any change to that string breaks this
        // test.
        assertEquals("盘后", layout.getStatusStr())
    }
}
