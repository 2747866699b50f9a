package app.screens

import android.content.Intent
import android.view.View
import android.widget.ListView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.ipo.IPOProfitLostReportUI
import com.dordevo.ipo.NewStockMarginFragment
import com.dordevo.marketmonitor.OtherBlockUI
import com.dordevo.marketmonitor.event.MonitorTarget
import com.dordevo.screener.SelectionResultUI
import com.dordevo.screener.StockSelectionIndexUI
import com.dordevo.warrant.ui.TurboUI
import com.dordevo.warrant.ui.WarrantsDataUI
import com.draledor.activity.CommonActivity
import com.hs.kmp.biz.net.HSAppUrl
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Paths

/**
 * Market jobs from the app's start with the data folder `broker/market`: the screener's result with a chosen condition,
 * the IPO margin page and P/L report, the warrants data page (outstanding bars, upcoming warrants, related warrants), the
 * turbo list, the sector switch, a listed offer's IPO details, the warrant centre's upcoming listings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class MarketJobsTest {
    companion object {
        private var server: BrokerServer? = null

        /** The stand-in starts before the Application (as in the start runner), which points the app's domains at it. */
        @BeforeClass @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(MarketJobsTest::class.java.getResource("/broker/market")!!.toURI()), 0, 0).pointApp()
            // The shared layer's domains are set once per process (at the first app start in this JVM): point them here too.
            HSAppUrl.urlMap = HSAppUrl.urlMap?.mapValues { (_, urls) -> urls.mapValues { server!!.httpUrl() } }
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
    }

    private fun opened(target: String, extras: Map<String, String>, vararg texts: String): List<String> {
        started()
        host.open(target, extras)
        return waitFor(*texts)
    }

    private fun waitFor(vararg texts: String): List<String> {
        for (i in 0 until 100) { if (texts.all { it in host.visibleTexts() }) break; host.run(0.1) }
        return host.visibleTexts()
    }

    /** Taps the view with this text that is drawn on top (top window first, later children first), or its clickable parent, as a finger does. */
    private fun tap(text: String): Boolean {
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE || !v.getGlobalVisibleRect(android.graphics.Rect())) return null
            if (v is android.view.ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i))?.let { return it }
            return if (v is android.widget.TextView && v.text.toString().trim() == text) v else null
        }
        var view = host.windows().reversed().firstNotNullOfOrNull { find(it) } ?: return false
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        host.run(0.5)
        return true
    }

    @Test
    fun theScreenerResultShowsTheChosenConditionGroup() {
        opened(StockSelectionIndexUI::class.java.name, emptyMap(), "Market value")
        tap("Dialog tittle know")
        assertTrue(tap("Market value"))
        waitFor("Over 10B")
        assertTrue(tap("Over 10B"))
        host.run(0.5)
        assertTrue(tap("Index stockbtn 1"))
        val texts = waitFor("Borealis Bank")
        // The group's name over its label (a FlowLayout row of the result's header), then the stocks.
        assertTrue(texts.toString(), host.top() is SelectionResultUI && "Marketindicators" in texts && "Market value" in texts && "Borealis Bank" in texts)
    }

    @Test
    fun theIpoMarginPageShowsEachBrokersShare() {
        val texts = opened(CommonActivity::class.java.name, mapOf("target_name" to NewStockMarginFragment::class.java.name, "stock_code" to "02888"),
            "Alder Securities")
        assertTrue(texts.toString(), "21.0x" in texts && "Alder Securities" in texts && "Birch Brokerage" in texts && "80.00%" in texts)
        // A broker's half of its row selects it: its name and share show beside the pie.
        assertTrue(tap("Birch Brokerage"))
        host.run(0.5)
        assertTrue(host.visibleTexts().toString(), "20.00%" in host.visibleTexts())
    }

    @Test
    fun theIpoProfitReportListsTheSubscribedStocks() {
        val texts = opened(IPOProfitLostReportUI::class.java.name, emptyMap(), "Nova Robotics")
        assertTrue(texts.toString(), "Nova Robotics" in texts && "02888" in texts && "8.500" in texts && "+640.00" in texts)
    }

    @Test
    fun theWarrantsDataPageShowsBarsUpcomingAndRelatedWarrants() {
        val texts = opened(WarrantsDataUI::class.java.name, mapOf("stock_code" to "00700"), "420~425")
        assertTrue(texts.toString(), "420~425" in texts && "385~390" in texts && "61%" in texts && "39%" in texts)
        // The pagers lay out their other pages beside the ones on screen: the upcoming warrants' named filters, and the
        // related warrants' list, which has the room under its filters and column header.
        host.run(2.0)
        assertTrue(listOf("Type", "Issuer", "Listing date").all { laidOut(it) != null })
        fun lists(v: View): List<ListView> = (if (v is ListView) listOf(v) else emptyList()) +
            (if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList())
        val list = lists(host.top()!!.window.decorView).single { it.id == com.dordevo.warrant.R.id.listView1 }
        val page = host.top()!!.window.decorView.height
        assertTrue("list ${list.height}px of $page", list.width > 0 && list.height > page / 2)
    }

    /** The text view with this text that the screen has laid out (on screen or on a pager's page beside it). */
    private fun laidOut(text: String): View? {
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is android.widget.TextView && v.text.toString().trim() == text && v.width > 0) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        return host.windows().firstNotNullOfOrNull { find(it) }
    }

    @Test
    fun theTurboPageListsTheWarrants() {
        val texts = opened(TurboUI::class.java.name, emptyMap(), "ACME JP Call X")
        assertTrue(texts.toString(), "ACME JP Call X" in texts && "18765" in texts && "+3.4%" in texts)
    }

    @Test
    fun theSectorSwitchListsSectorsByTheirInitials() {
        started()
        // The market monitor's sector switch opens this page for the monitored market's sectors.
        val target = MonitorTarget().apply { id = 2; marketType = "HK"; type = 2; name = "Sectors" }
        OtherBlockUI.start(host.top(), target)
        val texts = waitFor("Utilities", "Biotech")
        assertTrue(texts.toString(), "Utilities" in texts && "Biotech" in texts)
        assertFalse(texts.toString(), texts.indexOf("Biotech") > texts.indexOf("Utilities"))
    }

    @Test
    fun aListedOffersDetailsNameTheCompanyWithoutACodeLine() {
        started()
        host.selectTab("market")
        // The market's IPO block: today's listings open the IPO centre on its Listed tab.
        waitFor("Listing today")
        assertTrue(tap("Listing today"))
        waitFor("Nova Robotics")
        assertTrue(tap("Nova Robotics"))
        assertTrue(tap("Release information"))
        val texts = waitFor("Nova Robotics Group", "Service robots for hospitals.")
        // Listing status 2: the header and the pinned bar name the company, and their code lines are hidden.
        val page = host.top()!!
        assertNull(host.failure)
        assertTrue(texts.toString(), "Service robots for hospitals." in texts &&
            page.findViewById<android.widget.TextView>(com.dordevo.ipos.R.id.stockNameIpoTop).text.toString() == "Nova Robotics Group" &&
            listOf(com.dordevo.ipos.R.id.stockCodeIpoTop, com.dordevo.ipos.R.id.tvCodeTop).all { page.findViewById<View>(it).visibility == View.GONE })
    }

    @Test
    fun theWarrantCentresUpcomingListingsShowTheUnderlyingOverItsWarrants() {
        started()
        host.selectTab("market")
        waitFor("Warrants")
        assertTrue(tap("Warrants"))
        waitFor("Upcoming listings")
        assertTrue(tap("Upcoming listings"))
        val texts = waitFor("TENCENT BULL Q", "TENCENT BEAR R")
        assertNull(host.failure)
        assertTrue(texts.toString(), host.top() is CommonActivity && listOf("Tencent", "330.000", "+1.54%", "TENCENT BULL Q", "TENCENT BEAR R").all { it in texts })
        fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
        assertTrue(top(laidOut("330.000")!!) < top(laidOut("Listing date")!!) && top(laidOut("Listing date")!!) < top(laidOut("TENCENT BULL Q")!!))
    }
}
