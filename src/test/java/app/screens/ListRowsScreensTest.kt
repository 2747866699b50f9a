package app.screens

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.positionchange.PositionChangeSearchFragment
import com.dordevo.quotes.ui.detail.weave.WeavesDetailTabFragment
import com.draledor.stock.bean.market.option.StructureVolItemBean
import com.draledor.stock.ui.market.optionchain.marker.StrikeMarkerView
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
 * Lists whose row layouts held other views than their adapters bind: the ticks page (opened as the stock page's ticks
 * panel opens it) lists the trades the stand-in sends, the position-change search lists the recommended stocks, and the
 * volatility structure chart's marker shows the held strike's price and implied volatility.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ListRowsScreensTest {
    companion object {
        private const val RO = "\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}"

        @get:ClassRule @JvmStatic
        val data = TemporaryFolder()
        private var server: BrokerServer? = null

        private fun answer(path: String, body: String) =
            File(data.root, path).apply { parentFile!!.mkdirs() }.writeText("{$RO,$body}")

        /** The stand-in starts before the Application (as in the start runner), which points the app's domains at it. */
        @BeforeClass @JvmStatic
        fun startServer() {
            answer("POST/hq/queryHqTradeData.json", "\"offset\":12,\"preClosePrice\":\"48.20\",\"data\":[{\"price\":\"48.35\"," +
                "\"time\":\"09:31:04\",\"tp\":\"U\",\"type\":\"1\",\"volume\":\"300\"},{\"price\":\"48.05\",\"time\":\"09:31:17\"," +
                "\"tp\":\"D\",\"type\":\"2\",\"volume\":\"2500\"}]")
            answer("POST/ccass/positionChange/recommend.json", "\"data\":{\"concentrationChangeList\":[{\"dataType\":10000," +
                "\"stockCode\":\"02318.HK\",\"stockName\":\"Pinewood Insurance\"}],\"percentageGainList\":[{\"dataType\":10000," +
                "\"stockCode\":\"00992.HK\",\"stockName\":\"Lattice Computing\"}]}")
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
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

    @Test
    fun theTicksPageListsTheTrades() {
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        WeavesDetailTabFragment.start("00388", 10000, "Harbour Exchange", 0, host.top()!!)
        for (i in 0 until 100) { if ("09:31:17" in host.visibleTexts()) break; host.run(0.1) }
        val texts = host.visibleTexts()
        assertTrue(texts.toString(), listOf("09:31:17", "48.05", "2500", "09:31:04", "48.35", "300").all { it in texts })
    }

    @Test
    fun thePositionChangeSearchListsTheRecommendedStocks() {
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        // as the position-change pages' search button opens it
        PositionChangeSearchFragment.Launcher.start(host.top())
        for (i in 0 until 100) { if ("Lattice Computing" in host.visibleTexts()) break; host.run(0.1) }
        val texts = host.visibleTexts()
        assertTrue(texts.toString(), listOf("Pinewood Insurance", "02318", "Lattice Computing", "00992").all { it in texts })
    }

    @Test
    fun theStrikeMarkerShowsTheStrikesPriceAndVolatility() {
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        // what the structure chart's renderer does with the entry under the finger
        val marker = StrikeMarkerView(host.top())
        marker.refreshContent(arrayListOf(StructureVolItemBean("2026-12-18", "27.40%", false, Color.RED, "152.5")))
        val texts = texts(marker)
        assertTrue(texts.toString(), texts.containsAll(listOf("2026-12-18", "152.5", "27.40%")))
    }

    private fun texts(view: View): List<String> = (if (view is TextView) listOf(view.text.toString()) else emptyList()) +
        (if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList())
}
