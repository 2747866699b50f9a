/*
 * Gives IpoNativeHandler a fragment attached to a started FragmentActivity and passes it a
 * CMS_IPO_CALENDAR message whose data object is empty. The handler must accept the message. The
 * launch it causes is read from the host activity's shadow and must be IPOStocksActivity carrying
 * STOCK_TYPE 20000. The 0 fallback means a missing extra fails the check.
 */
package com.dordevo.ipo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A web page's IPO calendar action opens the calendar; one that names no market opens the US calendar. */
@RunWith(RobolectricTestRunner::class)
class IpoNativeHandlerTest {
    @Test
    fun theCalendarActionWithoutATypeOpensTheUsCalendar() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = Fragment()
        // Added by tag with no container, so the fragment has a host to start activities from
        // without needing a view.
        host.supportFragmentManager.beginTransaction().add(page, "page").commitNow()
        assertTrue(IpoNativeHandler(page).check("{\"type\":\"CMS_IPO_CALENDAR\",\"data\":{}}", null))
        val started = shadowOf(host).nextStartedActivity
        assertEquals(IPOStocksActivity::class.java.name, started.component!!.className)
        assertEquals(20000, started.getIntExtra(IPOStocksActivity.STOCK_TYPE, 0))
    }
}
