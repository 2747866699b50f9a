/*
 * Dispatches redirect types through ProviderHub from a bare activity and reads which page each one
 * starts, taken from the started intent's target_name extra. Type 80 must start the hot stock
 * tabs. Type 93 starts the IPO selection page when marketType is absent or HK, and starts nothing
 * when it is US.
 */
package com.dordevo.quotes.extra

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.draledor.stock.ui.hot.HotStockTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ProviderHub

/** The quotes module's redirect opens its pages for their redirect types. */
@RunWith(RobolectricTestRunner::class)
class QtRedirectTest {
    /**
     * A new activity per call keeps nextStartedActivity from returning an intent left by an
     * earlier dispatch. Null means no activity started, or the one started carried no target_name.
     */
    private fun open(type: String, params: String): String? {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ProviderHub.dispatchRedirect(activity, type, params)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity?.getStringExtra("target_name")
    }

    @Test
    fun theHotStocksRedirectOpensTheHotStockTabs() {
        assertEquals(HotStockTabFragment::class.java.name, open("80", "{}"))
    }

    @Test
    fun theIpoSelectionOpensForHongKongOrNoMarketOnly() {
        val selection = ProviderHub.getIPOCenterProvider().getIPOSelectionFragment().name
        assertEquals(selection, open("93", "{}"))
        assertEquals(selection, open("93", "{\"marketType\":\"HK\"}"))
        assertNull(open("93", "{\"marketType\":\"US\"}"))
    }
}
