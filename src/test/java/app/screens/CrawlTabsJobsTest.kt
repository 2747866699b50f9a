package app.screens

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.ipo.IPOStocksActivity
import com.dordevo.marketmonitor.MarketMonitorUI
import com.draledor.stock.ui.usercenter.LoginUI
import com.hs.kmp.biz.net.HSAppUrl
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
 * Market jobs a guest reaches from the app's start with the data folder `broker/crawl`: the market monitor's panel for a
 * market without real-time quotes, the IPO centre's Following tab, an offer's section menu on its IPO details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class CrawlTabsJobsTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(CrawlTabsJobsTest::class.java.getResource("/broker/crawl")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private val host = StartApp.Host()

    private fun started() {
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        // The shared layer keeps the URLs of the JVM's first start: every service at this stand-in.
        HSAppUrl.urlMap = HSAppUrl.urlMap?.mapValues { (_, urls) -> urls.mapValues { server!!.httpUrl() } }
    }

    private fun waitFor(vararg texts: String): List<String> {
        for (i in 0 until 100) { if (texts.all { it in host.visibleTexts() }) break; host.run(0.1) }
        return host.visibleTexts()
    }

    /** Taps the view drawn on top with this text (top window first, later children first), or its clickable parent. */
    private fun tap(text: String): Boolean {
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE || !v.getGlobalVisibleRect(Rect())) return null
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i))?.let { return it }
            return if (v is TextView && v.text.toString().trim() == text) v else null
        }
        var view = host.windows().reversed().firstNotNullOfOrNull { find(it) } ?: return false
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        host.run(0.5)
        return true
    }

    @Test
    fun theMarketMonitorTellsAGuestItNeedsRealTimeQuotes() {
        started()
        host.open(MarketMonitorUI::class.java.name, mapOf("marketType" to "HK"))
        val texts = waitFor("My quotes")
        assertTrue(texts.toString(), host.top() is MarketMonitorUI && "My quotes" in texts &&
            texts.any { it.startsWith("Market monitor for HK stocks") })
    }

    @Test
    fun theIpoCentresFollowingTabAsksAGuestToLogIn() {
        started()
        host.selectTab("market")
        waitFor("IPO centre")
        assertTrue(tap("IPO centre"))
        val texts = waitFor("Following")
        assertTrue(texts.toString(), host.top() is IPOStocksActivity && "HK" in texts && "US" in texts && "Following" in texts)
        assertTrue(tap("Following"))
        host.run(1.0)
        assertTrue(host.top().toString(), host.top() is LoginUI)
    }

    @Test
    fun theIpoDetailsSectionMenuMarksThePickedSection() {
        started()
        host.selectTab("market")
        waitFor("IPO centre")
        assertTrue(tap("IPO centre"))
        waitFor("Details")
        // The subscribing offer's details: its time axis (listing status 0) gives the page its section menu.
        assertTrue(tap("Details"))
        waitFor("Crestline Robotics Holdings Ltd")
        val page = host.top()!!
        val menu = page.findViewById<ViewGroup>(com.dordevo.ipos.R.id.menuContentIpo)
        fun row(i: Int) = (menu.getChildAt(i) as ViewGroup).getChildAt(0) as TextView
        fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
        val sections = listOf("Expected timeable", "Stock basic info", "Corporate profile")
        page.findViewById<View>(com.dordevo.ipos.R.id.ivMenuIpo).performClick()
        host.run(0.5)
        val texts = host.visibleTexts()
        assertTrue(texts.toString(), texts.containsAll(sections) && (0 until menu.childCount).map { row(it).text.toString() } == sections)
        assertTrue("rows one under the other", (1 until 3).all { top(row(it)) >= top(row(it - 1)) + row(it - 1).height })
        assertTrue(tap("Stock basic info"))
        page.findViewById<View>(com.dordevo.ipos.R.id.ivMenuIpo).performClick()
        host.run(0.5)
        assertTrue(tap("Corporate profile"))
        // The picked section is marked; the one picked before gets its colour back.
        assertEquals(listOf(0xFF1F2126, 0xFF1F2126, 0xFFFF6600).map { it.toInt() }, (0 until 3).map { row(it).currentTextColor })
    }
}
