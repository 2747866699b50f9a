/*
 * Gets the market page's IPO centre fragment from ProviderHub, puts it in a started
 * FragmentActivity and taps its entries to see which IPOStocksActivity intent starts. The
 * subscribable count is written into can_subscribed by hand before the tap, so the chosen tab
 * depends on that text alone. Each tab-index read uses -9 as its default, so an absent extra
 * cannot pass for tab 0.
 */
package com.dordevo.ipo

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.dordevo.ipos.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ProviderHub
import java.nio.file.Files

/** The market page's IPO centre section (from the IPO provider) opens the HK IPO centre on its subscribable tab only while some IPO can be subscribed. */
@RunWith(RobolectricTestRunner::class)
class MarketIpoCentreTest {
    private val server = BrokerServer(Files.createTempDirectory("broker-data"), 0, 0).pointApp()

    @After
    fun stop() {
        server.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    /**
     * Builds a fresh host and fragment on each call, so the started activity read from the shadow
     * comes from this tap. STOCK_TYPE must be 10000 whatever the count.
     */
    private fun openedWith(subscribable: String): Intent {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val centre = ProviderHub.getIPOCenterProvider().marketIPOCenterFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, centre).commitNow()
        centre.requireView().findViewById<TextView>(R.id.can_subscribed).text = subscribable
        centre.requireView().findViewById<View>(R.id.ipo_layout).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(IPOStocksActivity::class.java.name, started.component!!.className)
        assertEquals(10000, started.getIntExtra(IPOStocksActivity.STOCK_TYPE, 0))
        return started
    }

    @Test
    fun theCentreOpensOnTheSubscribableTabOnlyWhenSomeCanBeSubscribed() {
        // A count of "3" opens tab 1. Both "0" and an empty text open tab 0, so a text with no
        // number falls back to the first tab without failing.
        assertEquals(1, openedWith("3").getIntExtra(IPOStocksActivity.EXA_TAB_INDEX, -9))
        assertEquals(0, openedWith("0").getIntExtra(IPOStocksActivity.EXA_TAB_INDEX, -9))
        assertEquals(0, openedWith("").getIntExtra(IPOStocksActivity.EXA_TAB_INDEX, -9))
    }

    @Test
    fun thePreIpoEntryOpensTheCentreOnItsAnnouncedTab() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val centre = ProviderHub.getIPOCenterProvider().marketIPOCenterFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, centre).commitNow()
        // No count is written here; the pre-IPO entry must open tab 2 by itself.
        centre.requireView().findViewById<View>(R.id.can_pre_ipo_layout).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(IPOStocksActivity::class.java.name, started?.component?.className)
        assertEquals(2, started.getIntExtra(IPOStocksActivity.EXA_TAB_INDEX, -9))
    }
}
