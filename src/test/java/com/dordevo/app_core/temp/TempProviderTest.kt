package com.dordevo.app_core.temp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dordevo.app_core.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app_core provider's web-to-native bridge: a page's market action opens that tab of the main screen; other actions are not its own. */
@RunWith(RobolectricTestRunner::class)
class TempProviderTest {

    @Test
    fun webPageMarketActionOpensTheMarketTab() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = Fragment()
        activity.supportFragmentManager.beginTransaction().add(page, "web").commitNow()
        val bridge = TempProvider().getWebToNative(page)

        assertTrue(bridge.check("""{"type":"QUOTATION_MARKET_US"}""", null))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        // The quotes tab's market page (type 2) becomes the market tab, on its US page.
        assertEquals("market", started.getStringExtra("exa_tab_jump"))
        assertEquals(1, started.getIntExtra("market_tab_index", -1))

        assertFalse(bridge.check("""{"type":"OPEN_SOMETHING_ELSE"}""", null))
    }
}
