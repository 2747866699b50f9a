package com.dordevo.stock.watchlist.new_.fragment

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.stock.core.WatchlistResp
import com.dordevo.stock.watchlist.util.GroupUtil
import com.draledor.controls.text.OrderIconTextView
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Paths

/**
 * With the data folder `broker/watchedit`, a guest adds the three suggested stocks (Birch Power 49.000 -2.00%,
 * Cedar Foods 41.000 +2.50%, Dune Metals 103.000 +3.00%) and sorts the watchlist by its column titles: Chg% and Price
 * (the arrow's first state is descending), and a column title of the landscape list (the order holds through the
 * page's reload of the rows).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone's screen: the suggestions' Add button in view
class WatchlistSortTest {
    companion object {
        private var server: BrokerServer? = null
        private val NAMES = listOf("Birch Power", "Cedar Foods", "Dune Metals")

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(WatchlistSortTest::class.java.getResource("/broker/watchedit")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private val host = StartApp.Host()

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The view on screen (top window first) showing that text. */
    private fun shown(text: String): View? = host.windows().reversed().asSequence()
        .flatMap { views(it).asSequence() }
        .firstOrNull { it is TextView && it.text.toString().trim() == text && it.isShown && it.getGlobalVisibleRect(Rect()) }

    private fun waitFor(seconds: Double, done: () -> Boolean): Boolean {
        var t = 0.0
        while (t < seconds && !done()) { host.run(0.2); t += 0.2 }
        return done()
    }

    /** The stocks' names in the order they show, top to bottom. */
    private fun rowOrder(): List<String> = host.visibleTexts().filter { it in NAMES }

    /** The app's start as a guest, the quotes tab, and the three suggested stocks added. */
    private fun watchlistOfThree() {
        GroupUtil.setRecommendSuppressed(false)
        host.launchApp()
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() }) }
        assertTrue(waitFor(30.0) { host.top() is MainActivity })
        host.selectTab("quotes")
        assertTrue(host.visibleTexts().toString(), waitFor(10.0) { "Dune Metals" in host.visibleTexts() })
        // As in WatchlistGuestAddTest: the list's set-up lands after the guest's state.
        WatchlistResp.preInit()
        host.run(1.0)
        shown("Add")!!.performClick()
        assertTrue(host.visibleTexts().toString(), waitFor(10.0) { "103.000" in host.visibleTexts() })
        shown("OK")?.performClick()
        host.run(0.5)
    }

    private fun close() {
        host.top().finish()
        host.run(0.1)
    }

    @Test
    fun theChangeArrowDescendingListsTheHighestChangeFirst() {
        watchlistOfThree()
        assertEquals(NAMES, rowOrder())
        shown("Chg%")!!.performClick()
        host.run(1.0)
        val arrow = (shown("Chg%") as OrderIconTextView).isDescending()
        val order = rowOrder()
        close()
        assertEquals(true, arrow)
        assertEquals(listOf("Dune Metals", "Cedar Foods", "Birch Power"), order)
    }

    @Test
    fun thePriceTitleSortsByPrice() {
        watchlistOfThree()
        shown("Price")!!.performClick()
        host.run(1.0)
        val order = rowOrder()
        close()
        assertEquals(listOf("Dune Metals", "Birch Power", "Cedar Foods"), order)
    }

    @Test
    fun theLandscapeListSortsByItsColumnTitle() {
        watchlistOfThree()
        views(host.top().window.decorView).first { it.id == com.dordevo.stock.watchlist.R.id.change_land }.performClick()
        assertTrue(waitFor(10.0) { host.top() is WatchlistLandActivity && "103.000" in host.visibleTexts() })
        val titles = host.visibleTexts()
        assertTrue(titles.toString(), "Last" in titles && "Chg%" in titles)
        shown("Last")!!.performClick()
        // Past the page's 3-second reload of the rows.
        host.run(5.0)
        val order = rowOrder()
        close()
        assertEquals(listOf("Dune Metals", "Birch Power", "Cedar Foods"), order)
    }
}
