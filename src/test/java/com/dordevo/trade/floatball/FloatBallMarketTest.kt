/*
 * Checks TransFloatBallManager's shared state in two ways. onExchangeTypeChanged sets the market
 * on the model getVM returns. showFloatBallIfPermitted, with only a plain Activity running, shows
 * a dialog.
 */
package com.dordevo.trade.floatball

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The float ball follows the exchange the user trades: P market, HK ("K"), else the A-share "v,t" tab. */
@RunWith(RobolectricTestRunner::class)
class FloatBallMarketTest {

    @Test
    fun exchangeChangeSelectsTheBallMarket() {
        // Exchange codes P and K come through unchanged, while 1, which is neither of them, maps
        // to v,t.
        TransFloatBallManager.onExchangeTypeChanged("P")
        assertEquals("P", TransFloatBallManager.getVM().market)
        TransFloatBallManager.onExchangeTypeChanged("K")
        assertEquals("K", TransFloatBallManager.getVM().market)
        TransFloatBallManager.onExchangeTypeChanged("1")
        assertEquals("v,t", TransFloatBallManager.getVM().market)
    }

    @Test
    fun missingOverlayPermissionOnAPlainActivityAsksForIt() {
        // A plain Activity is brought up, and nothing in the test grants the overlay permission.
        Robolectric.buildActivity(Activity::class.java).setup()
        TransFloatBallManager.showFloatBallIfPermitted()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
