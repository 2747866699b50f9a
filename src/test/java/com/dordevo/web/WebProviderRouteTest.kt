/*
 * Gets the web module's provider from ProviderHub and checks its class and its native bridge
 * class. It then checks that opening a page with a type starts UsQuoteStatementUI with the URL and
 * type as extras. Last, it checks that the web-to-native checker built for a hosted fragment does
 * not claim a securities message, leaving it for other modules.
 */
package com.dordevo.web

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dordevo.web.global.WebProvider
import com.draledor.stock.ui.webview.BridgeWebViewUI
import com.draledor.stock.ui.webview.UsQuoteStatementUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ProviderHub
import share2.ShareChecker

/** The web module's provider is reached through its route; it opens the statement page and leads the web-to-native chain. */
@RunWith(RobolectricTestRunner::class)
class WebProviderRouteTest {

    @Test
    fun routedWebProviderOpensTheStatementPageAndPassesOtherModulesCallsOn() {
        val provider = ProviderHub.getWebProvider()
        assertTrue(provider is WebProvider)
        // nativeClass is the bridge page class the provider reports.
        assertEquals(BridgeWebViewUI::class.java, provider.nativeClass)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        provider.openWebPage(activity, "https://h5.example/statement", UsQuoteStatementUI.TYPE_ALL_US, false)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UsQuoteStatementUI::class.java.name, started.component?.className)
        // The URL travels in the url extra and the type under the key
        // UsQuoteStatementUI.TYPE_STRING.
        assertEquals("https://h5.example/statement", started.getStringExtra("url"))
        assertEquals(UsQuoteStatementUI.TYPE_ALL_US, started.getIntExtra(UsQuoteStatementUI.TYPE_STRING, 0))

        // A plain fragment is added by tag with no container, just to give the checker a live
        // host.
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "web").commitNow()
        val listener = object : ShareChecker.Listener {
            override fun onSuccess() {}
            override fun onResult(result: Boolean, msg: Any?) {}
        }
        // check returns false for this message type, so it is passed along the chain rather than
        // handled here.
        assertFalse(provider.getWebToNative(fragment).check("{\"type\":\"SECURITIES_BUSINESS\",\"data\":{}}", listener))
    }

}
