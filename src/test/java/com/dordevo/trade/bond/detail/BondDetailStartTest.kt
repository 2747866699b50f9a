/*
 * The first test opens the detail page from a plain activity and reads the intent started for
 * result: the request code, the target class, the bond code, the bundle's bond_name replacing the
 * name argument, an extra channel key passed through, and bond_is_hk taken from the boolean
 * argument. A null context starts nothing. The second test checks isHK with lowercase hkd, another
 * currency, an empty string and null.
 */
package com.dordevo.trade.bond.detail

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Opening the bond detail page: it starts for result with FINISH_CODE (so a chain of detail pages can
 * unwind), extra bundle entries override the bond_* extras, and only HKD counts as a Hong Kong bond.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BondDetailStartTest {

    @Test
    fun startsForResultAndBundleOverridesTheBondExtras() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The name argument "Bond A" is overridden by "Bond B" from the bundle, and channel has no
        // bond_* counterpart, which shows the whole bundle is copied onto the intent.
        BondDetailActivity.start(from, "B1", "XS0001", "Bond A", true,
            Bundle().apply { putString("bond_name", "Bond B"); putString("channel", "push") })

        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(BondDetailActivity.FINISH_CODE, started.requestCode)
        assertEquals(BondDetailActivity::class.java.name, started.intent.component?.className)
        assertEquals("B1", started.intent.getStringExtra("bond_code"))
        assertEquals("Bond B", started.intent.getStringExtra("bond_name"))
        assertEquals("push", started.intent.getStringExtra("channel"))
        assertTrue(started.intent.getBooleanExtra("bond_is_hk", false))

        BondDetailActivity.start(null, "B1", "XS0001", "Bond A", false)
        assertNull(shadowOf(from).nextStartedActivityForResult)
    }

    @Test
    fun onlyHkdIsHongKong() {
        // hkd passes in lowercase, so the match ignores case.
        assertTrue(BondDetailActivity.isHK("hkd"))
        assertFalse(BondDetailActivity.isHK("USD"))
        assertFalse(BondDetailActivity.isHK(""))
        assertFalse(BondDetailActivity.isHK(null))
    }
}
