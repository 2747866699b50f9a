/*
 * Opens market screens after the app has reached its main activity and checks that each shows what
 * the local BrokerServer sends. Before any test, startServer writes one JSON answer per endpoint
 * into a temporary folder, starts the server on it and points the shared URL map there. started
 * runs the order each test relies on: launch the app, wait for MainActivity, open the target, then
 * wait for the expected texts. Tests that act as a logged-in user log out in a finally block, so a
 * later test starts as a guest. stopServer also clears the app config this server handed out.
 */
package app.screens

import android.widget.TextView
import brokerserver.BrokerServer
import com.hs.kmp.biz.net.HSAppUrl
import com.bravodex.quotes.crypto.fragment.concept.MarketCryptoConceptMainListFragment
import com.bravodex.quotes.option.ui.OptionNewsFragment
import com.dordevo.app_core.main.MainActivity
import com.dordevo.ipo.IPOStocksActivity
import com.dordevo.ipo.fragment.IPODetailsTabFragment
import com.dordevo.ipo.model.NewStockBean
import com.dordevo.ipos.R
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.LoginUI
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.screener.SelectionResultUI
import com.dordevo.screener.StockSelectionIndexUI
import com.dordevo.stock.staragency.fragment.StarAgencyListFragment
import com.draledor.activity.CommonActivity
import com.draledor.stock.config.AppSession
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
import start.StartApp
import java.io.File

/**
 * Market screens whose layouts could not inflate or be bound, each opened from the app's start and showing what the
 * stand-in sends: the IPO centre's tabs with the dashboard counts and a subscribing stock's detail and subscribe buttons, the
 * screener's conditions and its results, the star agencies (a row each) with their holding changes, the option news card,
 * a crypto concept list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class MarketScreensTest {
    companion object {
        /**
         * Common header in front of every answer body: ok true, respCode "0000", empty strings and
         * a null result.
         */
        private const val RO = "\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}"

        @get:ClassRule @JvmStatic
        val data = TemporaryFolder()
        private var server: BrokerServer? = null

        /**
         * Writes the file the server answers a request with. The path starts with the method, the
         * body is prefixed with RO, and any missing folders are created first.
         */
        private fun answer(path: String, body: String) =
            File(data.root, path).apply { parentFile!!.mkdirs() }.writeText("{$RO,$body}")

        /** The stand-in starts before the Application (as in the start runner), which points the app's domains at it. */
        @BeforeClass @JvmStatic
        fun startServer() {
            // Dashboard counts. The IPO centre test expects the subscription count, 2, in the
            // label "Tab new stocks(2)".
            answer("POST/ipostock/queryIpoDashbroad.json", "\"data\":{\"subscription\":\"2\",\"greyMarket\":\"1\",\"result\":\"1\",\"listing\":\"3\"}")
            // A single stock with status 1 gives the IPO centre a row carrying the Details and
            // Subscribe buttons.
            answer("POST/ipostock/queryNewIpoOpenV2.json", "\"data\":[{\"id\":7,\"name\":\"Nova Robotics\",\"securityCode\":\"02888.HK\",\"status\":1,\"type\":1,\"lotSize\":\"500\"}]")
            answer("POST/ipostock/hk-stock/v2/query-issue-data.json", "\"data\":{\"baseInfo\":{\"ipoId\":\"7\",\"securityCode\":\"02888\"," +
                "\"securityName\":\"Nova Robotics\",\"dataType\":\"10000\"}}")
            // An empty care status, so the detail page shows the stock as not followed. The
            // confirm-care answer below lets the follow tap succeed.
            answer("POST/ipostock/hk-care/v2/query-stock-care-status.json", "\"data\":{}")
            answer("POST/ipostock/hk-care/v2/confirm-care.json", "\"data\":null")
            answer("POST/config/app-common/all/v1.json", "\"data\":{\"config\":{\"switches\":{},\"commons\":{},\"h5Urls\":{\"ipoH5ApplyUrl\":\"https://h5.broker.example/ipo/apply?id=\"}},\"patch\":{\"update\":false}}")
            // A single condition with a single preset option, "Over 10B", which the screener tests
            // look for by text.
            answer("POST/hq/stockPick/queryPickConditions.json", "\"data\":[{\"key\":\"marketCap\",\"name\":\"Market value\"," +
                "\"pickFieldType\":1,\"fieldValueType\":1,\"pickCategory\":3,\"relatedAttr\":{\"title\":\"Market value\",\"customize\":true," +
                "\"canAdd\":0,\"unit\":\"B\",\"unitVal\":\"1\",\"inputMax\":\"10000\",\"inputMin\":\"0\",\"select\":[{\"option\":\"Over 10B\",\"min\":\"10\"}]}}]")
            // Two investors. The first has one holding change, and its holdingsPortfolioPer of
            // 12.5 is expected as "12.50%". The second has an empty list but must still get a row
            // of its own.
            answer("POST/investor/getStarInvestorList.json", "\"data\":[{\"investorId\":\"inv1\",\"investorName\":\"Omega Capital\"," +
                "\"upperCount\":3,\"downCount\":2,\"equalCount\":1,\"holdChangeList\":[{\"securityCode\":\"00700\",\"securityName\":\"Acme Holdings\"," +
                "\"upDown\":\"0.75\",\"dataType\":10000,\"holdingsPortfolioPer\":12.5,\"holdType\":1}]},{\"investorId\":\"inv2\"," +
                "\"investorName\":\"Zenith Partners\",\"holdChangeList\":[]}]")
            // The screener result's single stock, checked by name after the result page opens.
            answer("POST/hq/stockPick/queryStockList.json", "\"data\":{\"totalCount\":1,\"stockList\":[{\"securityCode\":\"00005\"," +
                "\"name\":\"Borealis Bank\",\"dataType\":\"10000\",\"lastPrice\":\"60.1\",\"highAndLowLimited\":\"-1.2\"}]}")
            // The news id and title appear both inside data and at the top level of the answer.
            answer("POST/cms/content/comb/usoption/index.json", "\"data\":{\"id\":\"n1\",\"title\":\"Options volume hits a record\"}," +
                "\"id\":\"n1\",\"title\":\"Options volume hits a record\"")
            // A single related stock. Its highAndLowLimited value "3.2" is expected on screen as
            // "+3.2%".
            answer("POST/hq/queryIndustryRelation.json", "\"data\":[{\"name\":\"Coinbase Global\",\"securityCode\":\"COIN\",\"dataType\":\"20000\"," +
                "\"lastPrice\":\"210.5\",\"highAndLowLimited\":\"3.2\",\"isRealTime\":\"1\"}]")
            // The server starts before any test launches the app, so the first start in this JVM
            // already reads its address.
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
            // The shared layer's domains are set once per process (at the first app start in this JVM): point them here too.
            HSAppUrl.urlMap = HSAppUrl.urlMap?.mapValues { (_, urls) -> urls.mapValues { server!!.httpUrl() } }
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.close()
            // Without this reset, the config this class received would stay in AppSession for
            // later classes in the same JVM.
            AppSession.appConfig = null // the config this class's stand-in sent
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    /**
     * One host per test instance; JUnit builds a new instance for each test.
     */
    private val host = StartApp.Host()

    /** Starts the app, opens the target (route, activity, or a fragment in CommonActivity by target_name), waits for the texts. */
    private fun opened(target: String, extras: Map<String, String>, vararg texts: String): List<String> {
        // The texts are read once the wait ends, whether or not every expected text showed up. The
        // assertions then report exactly what was on screen.
        started(target, extras, *texts)
        return host.visibleTexts()
    }

    private fun started(target: String, extras: Map<String, String>, vararg texts: String) {
        host.launchApp()
        // Waits up to 300 × 0.1 s for MainActivity. Opening the target earlier would start it
        // before the app's start-up has finished.
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        host.open(target, extras)
        waitFor(*texts)
    }

    private fun waitFor(vararg texts: String) {
        // Polls up to 100 × 0.1 s and returns nothing. Callers read host.visibleTexts() again
        // afterwards.
        for (i in 0 until 100) { if (texts.all { it in host.visibleTexts() }) break; host.run(0.1) }
    }

    /**
     * Extras that make CommonActivity show the named fragment.
     */
    private fun fragment(type: Class<*>) = mapOf("target_name" to type.name)

    @Test
    fun theIpoCentreShowsItsTabsWithTheDashboardCounts() {
        val texts = opened(IPOStocksActivity::class.java.name, emptyMap(), "Tab new stocks(2)", "Waiting list(Grey)", "Nova Robotics")
        assertTrue(texts.toString(), "Tab new stocks(2)" in texts && "Waiting list(Grey)" in texts)
        // The subscribing stock's row: its buttons open the stock's IPO page, and (for a guest, the login first) the subscribe page.
        host.top()!!.findViewById<TextView>(R.id.tv_stockDetail).apply { assertEquals("Details", text.toString()) }.performClick()
        host.run(0.5)
        assertEquals(IPODetailsTabFragment::class.java.name, host.top()!!.intent.getStringExtra("target_name"))
        // Closes the details page so the IPO centre is back on top before Subscribe is tapped.
        host.top()!!.finish()
        host.run(0.5)
        host.top()!!.findViewById<TextView>(R.id.tv_apply).apply { assertEquals("Subscribe", text.toString()) }.performClick()
        host.run(0.5)
        // No user is logged in here, so Subscribe leads to LoginUI instead of the subscribe page.
        assertTrue(host.top().toString(), host.top() is LoginUI)
    }

    @Test
    fun aStockWithNoCareStatusIsFollowedOnTap() {
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        // Sets a user with a session id and token, so the follow request runs as a logged-in user.
        // The finally block below undoes this even when an assertion fails.
        HSUserManager.setCurrentUser(HSUserBean(sid = "sid1", autoLoginToken = "token1"))
        try {
            IPODetailsTabFragment.start(host.top(), NewStockBean().apply { id = 7; securityCode = "02888"; name = "Nova Robotics" }, false, false)
            waitFor("Follow not")
            // The server holds no care status for the stock: shown as not followed, so the tap follows it.
            host.top()!!.findViewById<TextView>(R.id.followIpoTop).performClick()
            // After the tap, the label changes from the not-followed text to the followed one. The
            // test waits for that change.
            waitFor("Follow has")
            assertTrue(host.visibleTexts().toString(), "Follow has" in host.visibleTexts())
        } finally {
            HSUserManager.logout()
            LoginStateUtil.postLogout()
            host.run(1.0)
        }
    }

    @Test
    fun theScreenerShowsTheConditions() {
        val texts = opened(StockSelectionIndexUI::class.java.name, emptyMap(), "Market value")
        assertTrue(texts.toString(), "Market value" in texts)
    }

    @Test
    fun theScreenerResultListsTheStocks() {
        started(StockSelectionIndexUI::class.java.name, emptyMap(), "Index stockbtn 1")
        // host.click returns whether a view with that text was found and clicked.
        assertTrue(host.click("Index stockbtn 1"))
        waitFor("Borealis Bank")
        assertTrue(host.visibleTexts().toString(), host.top() is SelectionResultUI && "Borealis Bank" in host.visibleTexts())
    }

    @Test
    fun theStarAgenciesShowTheirHoldingChanges() {
        val texts = opened(CommonActivity::class.java.name, fragment(StarAgencyListFragment::class.java), "Omega Capital", "Zenith Partners")
        // Checks both investors, plus the first one's stock name and its holding share formatted
        // to two decimals.
        assertTrue(texts.toString(), "Omega Capital" in texts && "Acme Holdings" in texts && "12.50%" in texts && "Zenith Partners" in texts)
    }

    @Test
    fun theOptionNewsCardShowsTheNews() {
        val texts = opened(CommonActivity::class.java.name, fragment(OptionNewsFragment::class.java), "Options volume hits a record")
        assertTrue(texts.toString(), "Options volume hits a record" in texts)
    }

    @Test
    fun aCryptoConceptListShowsItsStocks() {
        val texts = opened(CommonActivity::class.java.name, fragment(MarketCryptoConceptMainListFragment::class.java), "Coinbase Global")
        // Checks that the positive change is shown with a plus sign and a percent sign.
        assertTrue(texts.toString(), "Coinbase Global" in texts && "+3.2%" in texts)
    }
}
