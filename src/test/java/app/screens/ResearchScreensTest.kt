/*
 * Drives the research pages under Robolectric against a local BrokerServer, whose JSON answers are
 * written into a class-wide temporary folder before it starts. The companion writes every answer,
 * starts the server and repoints the shared layer's URL map once for the whole class. After the
 * last test it closes the server. Each test starts the app until MainActivity is on top and opens
 * a page the way the app's own entry points do. It then waits for a text to appear and checks the
 * visible texts or a view's state.
 */
package app.screens

import android.view.View
import android.view.ViewGroup
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.positionchange.PositionChangeSearchFragment
import com.dordevo.router.redirect.arouter.createNativeRedirectUri
import com.dordevo.router.redirect.arouter.navigate
import com.draledor.controls.text.OrderIconTextView
import com.hs.kmp.biz.net.HSAppUrl
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import router.ProviderHub
import start.StartApp
import java.io.File

/**
 * Research pages opened as the app opens them, on the stand-in's answers: a broker's holdings by industry (its rows, a
 * sort column, the market picker), a stock's brokers, the market monitor without HK real-time rights and its A-share
 * changes, and the holdings announcements a message opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ResearchScreensTest {
    companion object {
        /**
         * Success envelope merged into every answer. answer() writes "{RO,body}", so each file is
         * one JSON object whose "ro" part reports ok with code 0000, and the body's fields sit
         * beside it.
         */
        private const val RO = "\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}"

        @get:ClassRule @JvmStatic
        val data = TemporaryFolder()
        /**
         * Null until startServer assigns it. The ?. in stopServer skips close when the start
         * failed before assignment.
         */
        private var server: BrokerServer? = null

        /**
         * The file path is the HTTP method directory then the endpoint, e.g.
         * "POST/ccass/broker/queryHoldingChange.json". mkdirs creates the missing directories, and
         * writeText replaces any earlier answer at the same path.
         */
        private fun answer(path: String, body: String) =
            File(data.root, path).apply { parentFile!!.mkdirs() }.writeText("{$RO,$body}")

        /** The stand-in starts before the Application (as in the start runner), which points the app's domains at it. */
        @BeforeClass @JvmStatic
        fun startServer() {
            // The industry tab's one row. The test expects holdingValue 81234567.5 shown as
            // "81.23M" (81234567.5 / 1,000,000, rounded to two places), 41.7 as "41.7%" and the
            // change 2.35 as "+2.35%".
            answer("POST/ccass/broker/queryBrokerIndustryPage.json", "\"startDate\":\"2026-11-02\",\"endDate\":\"2026-11-06\"," +
                "\"data\":[{\"dataType\":10000,\"industryName\":\"Harbour Utilities\",\"industrySecurityCode\":\"HKI0017\"," +
                "\"holdingValue\":\"81234567.5\",\"holdingValuePercent\":\"41.7\",\"holdingValueChangePercent\":\"2.35\"}]")
            answer("POST/ccass/broker/queryBrokerIndustryChart.json", "\"holdingDate\":\"2026-11-06\",\"data\":[{\"industryName\":" +
                "\"Harbour Utilities\",\"industrySecurityCode\":\"HKI0017\",\"holdingValuePercent\":\"41.7\"}]")
            // The recommended stock that the search page lists and aStocksBrokersListTheirHoldings
            // taps. The brokers it then shows come from queryHoldingChange below.
            answer("POST/ccass/positionChange/recommend.json", "\"data\":{\"concentrationChangeList\":[{\"dataType\":10000," +
                "\"stockCode\":\"02318.HK\",\"stockName\":\"Pinewood Insurance\"}],\"percentageGainList\":[]}")
            // One broker going from 1000 to 1200, a change of 200. The test expects these as
            // "1200%" and "+200%", and the row to read "Transfer in".
            answer("POST/ccass/broker/queryHoldingChange.json", "\"data\":{\"startDate\":\"2026-11-02\",\"endDate\":\"2026-11-06\"," +
                "\"maxHolding\":\"5000\",\"changeList\":[{\"name\":\"Cobalt Securities\",\"code\":\"B7\",\"dataType\":10000," +
                "\"startHolding\":\"1000\",\"endHolding\":\"1200\",\"changeHolding\":\"200\",\"brokerType\":\"1\"}]}")
            // The notice list for the announcements page. The test expects stockCode 00388 shown
            // in brackets as "(00388)" beside the stock's name.
            answer("POST/cms/push/notice/list.json", "\"data\":[{\"stockCode\":\"00388\",\"stockName\":\"Harbour Exchange\"," +
                "\"dataType\":\"10000\",\"title\":\"Interim dividend announced\",\"url\":\"http://127.0.0.1:1/notice\"}]")
            answer("POST/app/config/systemCurrentTime.json", "\"systemCurrentTime\":1797500000000")
            // An A-share change (dataType 30000, the same value the monitor is opened with below)
            // whose name, changeName and data1 12.30 the test expects verbatim.
            answer("POST/stareChange/list.json", "\"data\":[{\"id\":\"1\",\"dataType\":\"30000\",\"name\":\"Acme Mining\"," +
                "\"marketType\":\"CN\",\"changeName\":\"Big buy\",\"sideType\":1,\"data1\":\"12.30\",\"data2\":\"大单^大單^\"," +
                "\"createTime\":1797500000000,\"securityCode\":\"600001.SH\"}]")
            // Started only after every answer file exists. Its address is never fixed here; the
            // next statement keeps each key of the two-level urlMap, swaps every URL for
            // httpUrl(), and leaves a null map null.
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
            // The shared layer's domains are set once per process (at the first app start in this JVM): point them here too.
            HSAppUrl.urlMap = HSAppUrl.urlMap?.mapValues { (_, urls) -> urls.mapValues { server!!.httpUrl() } }
        }

        /**
         * Runs inside the ClassRule, so the folder holding the answers outlives the server.
         */
        @AfterClass @JvmStatic
        fun stopServer() {
            server?.close()
            // Clearing both properties keeps a later test class in the same JVM from inheriting
            // them.
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    /**
     * JUnit builds a new instance per test, so each test gets its own host and its own app launch.
     */
    private val host = StartApp.Host()

    private fun startApp() {
        host.launchApp()
        // Polls for at most 300 steps of run(0.1) until MainActivity is on top. A timeout is not
        // an error here, so a slow start surfaces as a later failed assertion.
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
    }

    private fun waitFor(text: String) {
        // Same bounded polling, 100 steps, for one exact visible text. If the text never appears
        // it returns silently, and the test's own asserts report it.
        for (i in 0 until 100) { if (text in host.visibleTexts()) break; host.run(0.1) }
    }

    /** As the position-change pages open a broker's holdings on its industry tab. */
    private fun openIndustryHoldings() {
        startApp()
        // Opened from the activity startApp left on top. HKI0017 appearing marks the industry rows
        // as loaded.
        ProviderHub.getPositionChangeProvider().openPositionChange(host.top())
        waitFor("HKI0017")
    }

    @Test
    fun theBrokersIndustryHoldingsListTheIndustries() {
        openIndustryHoldings()
        val texts = host.visibleTexts()
        // texts.toString() as the message prints every visible text when any of the five is
        // missing.
        assertTrue(texts.toString(), listOf("Harbour Utilities", "HKI0017", "41.7%", "+2.35%", "81.23M").all { it in texts })
    }

    @Test
    fun aSortColumnOfTheIndustriesSortsByIt() {
        openIndustryHoldings()
        // click's Boolean result is asserted, so a missing column header fails here rather than at
        // the sort check.
        assertTrue(host.click("Broker change"))
        host.run(2.0)
        // Walks the whole decor view tree through views() and takes the first OrderIconTextView
        // labelled "Broker change"; isShown skips one that is not on screen.
        val column = views(host.top()!!.window.decorView).filterIsInstance<OrderIconTextView>()
            .first { it.isShown && it.text.toString() == "Broker change" }
        // One tap is expected to sort the column descending, and the industry row must still show
        // after the re-sorted answer.
        assertEquals(true, column.isDescending)
        assertTrue(host.visibleTexts().toString(), "HKI0017" in host.visibleTexts())
    }

    @Test
    fun theMarketPickerOfTheIndustriesSwitchesMarket() {
        openIndustryHoldings()
        // "Qt stock hk" is the picker's current label. Tapping it opens the choices, and after "HS
        // Stocks" is picked the label is expected to change to it.
        assertTrue(host.click("Qt stock hk"))
        host.run(1.0)
        assertTrue(host.visibleTexts().toString(), host.click("HS Stocks"))
        host.run(1.0)
        assertTrue(host.visibleTexts().toString(), "HS Stocks" in host.visibleTexts())
    }

    @Test
    fun theIndustriesKeepThePickedMarketAfterASort() {
        openIndustryHoldings()
        assertTrue(host.click("Qt stock hk"))
        host.run(1.0)
        assertTrue(host.visibleTexts().toString(), host.click("HS Stocks"))
        host.run(1.0)
        assertTrue(host.click("Broker change"))
        host.run(2.0)
        val texts = host.visibleTexts()
        // Both conditions matter: the picked market still shows and the old label is gone, so a
        // sort that resets the picker fails here.
        assertTrue(texts.toString(), "HS Stocks" in texts && "Qt stock hk" !in texts)
    }

    @Test
    fun aStocksBrokersListTheirHoldings() {
        startApp()
        // as the position-change pages' search button opens it, then a recommended stock
        PositionChangeSearchFragment.Launcher.start(host.top())
        // Waits for the stock from the recommend answer, taps it, then waits for the broker from
        // queryHoldingChange.
        waitFor("Pinewood Insurance")
        assertTrue(host.click("Pinewood Insurance"))
        waitFor("Cobalt Securities")
        val texts = host.visibleTexts()
        assertTrue(texts.toString(), listOf("Cobalt Securities", "Transfer in", "1200%", "+200%").all { it in texts })
    }

    @Test
    fun theMarketMonitorWithoutHkRealTimeQuotesOffersThem() {
        startApp()
        // as the stock page's market monitor entry opens it for an HK stock
        ProviderHub.getMarketMonitorProvider().start(host.top()!!, 10000, null)
        waitFor("My quotes")
        val texts = host.visibleTexts()
        // With no HK real-time rights, the page is expected to show this prompt and the My quotes
        // offer.
        assertTrue(texts.toString(), listOf("Market monitor for HK stocks needs real-time HK quotes.", "My quotes").all { it in texts })
    }

    @Test
    fun theMarketMonitorListsAChangeWithoutEnglishText() {
        startApp()
        // as the stock page's market monitor entry opens it for an A share; the change's amount has no English part
        ProviderHub.getMarketMonitorProvider().start(host.top()!!, 30000, null)
        waitFor("Acme Mining")
        // All three fields of the single stareChange row must be visible together.
        assertTrue(host.visibleTexts().toString(), listOf("Acme Mining", "Big buy", "12.30").all { it in host.visibleTexts() })
    }

    @Test
    fun theHoldingsAnnouncementsListTheNotices() {
        startApp()
        // as a holdings-announcement message's redirect opens it
        navigate(host.top(), createNativeRedirectUri("positionStockAnnouncement", "{\"remindId\":\"7\",\"type\":\"1\",\"publishTime\":\"2026-11-06\"}"))
        waitFor("Interim dividend announced")
        val texts = host.visibleTexts()
        assertTrue(texts.toString(), listOf("Harbour Exchange", "(00388)", "Interim dividend announced").all { it in texts })
    }

    /**
     * Pre-order flattening: the view itself first, then each child's subtree in child order, so
     * the result holds the root and every descendant.
     */
    private fun views(view: View): List<View> =
        listOf(view) + (if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList())
}
