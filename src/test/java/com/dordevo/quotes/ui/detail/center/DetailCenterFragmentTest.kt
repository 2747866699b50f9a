/*
 * Adds the detail page's center fragment to a bare activity, feeds its view model two crypto
 * quotes and then none, and counts the CryptoLinkView children of its container after each. The
 * counts, 2 then 0, show that each quote gets one row and that an empty list clears them.
 */
package com.dordevo.quotes.ui.detail.center

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.dordevo.quotes.ui.detail.center.bean.CenterResultData
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The detail page's center block shows the linked crypto quotes, one row each, and drops them all when none come back. */
@RunWith(RobolectricTestRunner::class)
class DetailCenterFragmentTest {

    @Test
    fun anEmptyCryptoListRemovesEveryCryptoRow() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = DetailCenterFragment.newInstance("MSTR", 20000, "Strategy")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // ViewModelProvider on the fragment returns the same instance the fragment gets from its
        // own store under the default key, so dispatches here reach its observers.
        val vm = ViewModelProvider(page)[DetailCenterVM::class.java]
        // Only CryptoLinkView children are counted, so other blocks in the container don't change
        // the numbers.
        val rows = { (0 until page.container.getContainerView().childCount).count { page.container.getContainerView().getChildAt(it) is CryptoLinkView } }

        vm.dispatchQuoteResults(listOf(CenterResultData.CryptoLink(listOf(quote("BTCUSD"), quote("ETHUSD")))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, rows())

        vm.dispatchQuoteResults(listOf(CenterResultData.CryptoLink(emptyList())))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, rows())
    }

    private fun quote(code: String) = StockSimpleQuoteBean().apply {
        securityCode = code; dataType = "90000"; lastPrice = "100"; highAndLow = "1"; highAndLowLimited = "0.01"
    }
}
