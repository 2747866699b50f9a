package com.hs.quotes.detail

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.hs.quotes.detail.main.StockDetailActivity
import com.hs.quotes.detail.tab.StockQuoteTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The stock detail page opened without a tab (as the search drawer and the provider open it) shows a stock's quote tab. */
@RunWith(RobolectricTestRunner::class)
class StockDetailPageTest {

    @Test
    fun withoutATabThePageShowsTheStocksQuoteTab() {
        // Frames are drawn only as the clock moves, so the tab's running animations do not keep the looper busy.
        ShadowChoreographer.setPaused(true)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        StockDetailActivity.openStockDetail(host, StockBaseInfo("Apple Inc", "AAPL", 20000), Bundle())
        val started = shadowOf(host).nextStartedActivity
        assertEquals(StockDetailActivity::class.java.name, started.component!!.className)
        val controller = Robolectric.buildActivity(StockDetailActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The quote tab (rows, panels, charts in their placeholder layouts) is built and shown.
        val quoteTab = find(controller.get().supportFragmentManager)
        assertTrue(quoteTab != null && quoteTab.isResumed && quoteTab.view!!.isShown)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowChoreographer.setPaused(false)
    }

    private fun find(fm: FragmentManager): Fragment? = fm.fragments.firstNotNullOfOrNull {
        if (it is StockQuoteTabFragment) it else find(it.childFragmentManager)
    }
}
