/*
 * Checks, under Robolectric, that the provider ProviderHub returns is a TradeProvider and that the
 * bridge it builds for a fragment is a NativeRedirect. That bridge must accept a
 * securities-business JSON message. The fragment is first added to a set-up activity, then handed
 * to getWebToNative, and the listener's result is read right after check returns.
 */
package com.dordevo.trade.common.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dordevo.trade.common.redirect.NativeRedirect
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import router.ProviderHub
import share2.ShareChecker

/** The app reaches the trade module's provider through its route, and the provider hands out the trade bridge. */
@RunWith(RobolectricTestRunner::class)
class TradeProviderRouteTest {

    @Test
    fun routedProviderHandsOutTheTradeWebBridge() {
        val provider = ProviderHub.getTradeProvider()
        assertTrue(provider is TradeProvider)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow adds the fragment synchronously, so it is already attached to a live activity
        // when getWebToNative receives it.
        activity.supportFragmentManager.beginTransaction().add(fragment, "web").commitNow()
        val bridge = provider.getWebToNative(fragment)
        assertTrue(bridge is NativeRedirect)
        var answered = false
        // Both the value check returns and the result passed to onResult must be true. answered is
        // asserted straight after this call, so the listener has to run before check returns.
        assertTrue(bridge.check("{\"type\":\"SECURITIES_BUSINESS\",\"data\":{}}", object : ShareChecker.Listener {
            override fun onSuccess() {}
            override fun onResult(result: Boolean, msg: Any?) {
                answered = result
            }
        }))
        assertTrue(answered)
    }
}
