/*
 * Opens three screens that start from the app's main activity and checks the texts each one shows.
 * Before any test, the class writes one JSON answer into its temporary folder, starts a
 * BrokerServer on that folder and points the app's shared URL map at it. Each test starts the app,
 * opens its screen the way the app's own caller does, polls until the wanted texts appear, and
 * asserts on them. After all tests, the server is closed and the broker properties are cleared.
 */
package app.screens

import android.content.Intent
import android.os.Bundle
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.stock.watchlist.group.TargetManagerFragment
import com.draledor.activity.CommonActivity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.fragment.ZiChanUI
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderStockTabParticular
import com.hs.kmp.biz.net.HSAppUrl
import org.junit.AfterClass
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
 * Screens whose layouts held only their root (so they crashed on a missing view or showed nothing), each opened from
 * the app's start the way its caller opens it: the watchlist's column editor, a stock's financial sheet page, a stock's
 * institution holdings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class FilledLayoutScreensTest {
    companion object {
        /**
         * Common response header put in front of each answer body: an ok flag, respCode "0000",
         * empty message fields and a null result.
         */
        private const val RO = "\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}"

        @get:ClassRule @JvmStatic
        val data = TemporaryFolder()
        private var server: BrokerServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            // The answer's file path starts with the request method, followed by the endpoint path
            // and .json. mkdirs creates the nested folders before writeText runs.
            File(data.root, "POST/hk/fin/hq/queryInstitutionSharesHeld.json").apply { parentFile!!.mkdirs() }
                .writeText("{$RO,\"data\":{\"institutionHistoryVoList\":[{\"date\":\"2025-06-30\",\"countNum\":\"321\"," +
                    "\"changeNum\":\"12\",\"sharesOutstandingPer\":\"8.5\",\"sharesOutstandingChangePer\":\"0.4\"}]}}")
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
            // Replaces every URL in every group of the shared map with this server's address. The
            // ?. leaves the map null if it was never set.
            HSAppUrl.urlMap = HSAppUrl.urlMap?.mapValues { (_, urls) -> urls.mapValues { server!!.httpUrl() } }
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.close()
            // Cleared after close, so later classes in the same JVM do not keep these broker
            // settings.
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private fun started(): StartApp.Host {
        val host = StartApp.Host()
        host.launchApp()
        // Polls at most 300 steps of 0.1 s, about 30 s of run time. The loop ends without failing,
        // so a slow start only shows up in a later assertion.
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        return host
    }

    private fun waitFor(host: StartApp.Host, vararg texts: String): List<String> {
        // Polls at most 100 × 0.1 s until every given text is visible. It returns the visible
        // texts either way, so the assertion message lists what was on screen.
        for (i in 0 until 100) { if (texts.all { it in host.visibleTexts() }) break; host.run(0.1) }
        return host.visibleTexts()
    }

    @Test
    fun theWatchlistColumnEditorShowsItsShownAndHiddenSections() {
        val host = started()
        // As the watchlist settings open it (WatchlistProvider.startTargetManagerFragment).
        host.open(CommonActivity::class.java.name, mapOf("target_name" to TargetManagerFragment::class.java.name))
        val texts = waitFor(host, "Shown fields (drag to sort)", "Hidden fields")
        // Checks both section headers plus one field name from each section.
        assertTrue(texts.toString(), "Shown fields (drag to sort)" in texts && "Last" in texts && "Hidden fields" in texts && "Net inflow" in texts)
    }

    @Test
    fun aStocksBalanceSheetPageOpensWithItsTitleAndYearOnYearSwitch() {
        val host = started()
        // As the financial sheets list opens it on a tap of its first group.
        host.top()!!.startActivity(Intent(host.top(), ZiChanUI::class.java)
            .putExtras(Bundle().apply { putParcelable("stock_base_info", StockBaseInfo("Acme Holdings", "00700", 10000)); putInt("type", 0) }))
        // Waits for the sheet's title and the YoY switch. The assert also requires ZiChanUI to be
        // the top activity.
        val texts = waitFor(host, "Position balance sheet", "YoY")
        assertTrue(texts.toString(), host.top() is ZiChanUI && "Position balance sheet" in texts && "YoY" in texts)
    }

    @Test
    fun aStocksInstitutionHoldingsShowTheirColumnsAndRows() {
        val host = started()
        // As the stock page's institutions card opens it ("more"), on the institutions tab.
        ShareHolderStockTabParticular.start(host.top(), Bundle().apply {
            putParcelable("stock_base_info", StockBaseInfo("Acme Holdings", "00700", 10000)); putInt("tab_index", 2)
        })
        val texts = waitFor(host, "Institutions", "% of shares", "2025-06-30", "321")
        assertTrue(texts.toString(), "Institutions" in texts && "% of shares" in texts && "2025-06-30" in texts && "321" in texts)
    }
}
