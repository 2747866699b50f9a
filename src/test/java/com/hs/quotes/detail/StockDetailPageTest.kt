/*
 * Drives the whole app under Robolectric against a BrokerServer serving the broker/watchlist
 * folder, with one server for the class. Each test goes through openStock: launch, point every
 * service domain at the server, wait for MainActivity, pick the quotes tab, tap the suggested
 * stock, and wait for its price. It then finds views by walking each window's visible tree, taps
 * or reads them, closes the page, and only then asserts. That order means a failed assertion never
 * leaves the page open for the next test.
 */
package com.hs.quotes.detail

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.stock.watchlist.util.GroupUtil
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.quotes.detail.main.StockDetailActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.StartApp
import java.nio.file.Paths

/**
 * With the start's data folder `broker/watchlist`, a guest taps a suggested stock of the watchlist: its detail page
 * settles (resumed, with the stock's quote), its share icon shows the share image, and "More" lists its rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runner draws: the share image is a real bitmap file, decoded
class StockDetailPageTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // getResource returns null when the folder is missing from the test classpath, and the
            // !! turns that into a failure before any test runs.
            server = BrokerServer(Paths.get(StockDetailPageTest::class.java.getResource("/broker/watchlist")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            // Cleared after close, so a later test class in the same JVM starts without these
            // properties.
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private val host = StartApp.Host()

    /**
     * A view that is not VISIBLE hides its whole subtree. Children come before their parent, and
     * only views with a non-empty on-screen rectangle are kept.
     */
    private fun views(root: View): List<View> = if (root.visibility != View.VISIBLE) emptyList()
        else (if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()) +
            listOfNotNull(root.takeIf { it.getGlobalVisibleRect(Rect()) })

    private fun shown(): List<View> = host.windows().flatMap { views(it) }

    private fun byText(text: String): View {
        // last throws if no shown TextView has exactly this text. With several matches, the final
        // one in window and tree order wins.
        var v = shown().last { it is TextView && it.text.toString() == text }
        // Climbs to the first clickable ancestor. If none exists, the outermost view is returned
        // and the click does nothing useful.
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return v
    }

    /**
     * Matches on the resource name's entry after "/", whatever the package, so ids from library
     * modules are found too.
     */
    private fun byId(name: String): View = shown().last { it.id != View.NO_ID && it.resources.getResourceName(it.id).endsWith("/$name") }

    private fun waitFor(seconds: Double, done: () -> Boolean): Boolean {
        var t = 0.0
        // Steps the app in 0.2 s slices: 30 s allows up to 150 steps. The final done() re-check
        // reports the state after the last step, and openStock ignores the result, so a timeout
        // shows up in the later asserts.
        while (t < seconds && !done()) { host.run(0.2); t += 0.2 }
        return done()
    }

    /** The guest's quotes tab, a tap on the suggested stock, the detail page as it settles. */
    private fun openStock(): StockDetailActivity? {
        // Suggestions must be on for Acme Holdings to appear in the quotes tab.
        GroupUtil.setRecommendSuppressed(false)
        host.launchApp()
        // For the current environment, every listed domain name maps to the same server URL.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() }) }
        waitFor(30.0) { host.top() is MainActivity }
        host.selectTab("quotes")
        waitFor(10.0) { "Acme Holdings" in host.visibleTexts() }
        byText("Acme Holdings").performClick()
        waitFor(10.0) { "320.4" in host.visibleTexts() }
        // null when the top activity is not the detail page, which the first test checks.
        return host.top() as? StockDetailActivity
    }

    private fun close() {
        host.top()?.finish()
        host.run(0.2)
    }

    @Test
    fun aTappedStockOpensItsPageWithItsQuote() {
        val page = openStock()
        val texts = host.visibleTexts()
        close()
        assertTrue(texts.toString(), page != null && "320.4" in texts && "+0.75%" in texts)
    }

    @Test
    fun theShareIconShowsTheStockAsAnImage() {
        openStock()
        // The title bar's first right icon (animated on the first visit, plain after).
        views(byId("right_view")).first { it.hasOnClickListeners() }.performClick()
        // Until the share view exists, byId throws and the cast can fail; runCatching counts both
        // as "not yet".
        val shown = waitFor(5.0) { runCatching { (byId("ivContent") as ImageView).drawable != null }.getOrDefault(false) }
        close()
        assertTrue(shown)
    }

    @Test
    fun moreListsItsRows() {
        openStock()
        byId("layout_more").performClick()
        // A fixed 1 s run rather than a wait, since the rows' texts are only read afterwards.
        host.run(1.0)
        val texts = host.visibleTexts()
        close()
        assertTrue(texts.toString(), "Remind me" in texts && "Share" in texts)
    }
}
