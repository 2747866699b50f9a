/*
 * Runs IPOProfitTabFragment against a local BrokerServer that answers from JSON files in a
 * temporary folder, and checks that a stock name from the server's reply becomes visible. The
 * replies are written first, the server is started, and then the app config is reapplied so the
 * tab's requests use the server's address. The test pumps the main looper in a bounded loop until
 * the text shows. After each test, stop closes the server and clears the broker.http and
 * broker.socket properties, so later tests don't inherit them.
 */
package com.dordevo.analysis.ipoprofit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.analysis.ipoprofit.ui.IPOProfitTabFragment
import com.dordevo.config.AppConfigInitializer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The IPO profit tab lists the IPO stocks the broker server gives for the HK market. */
@RunWith(RobolectricTestRunner::class)
class IPOProfitTabTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    /**
     * Stores the reply to a POST on path as data.root/POST<path>.json, with body as the data field
     * beside a successful ro block (respCode 0000). mkdirs creates the nested folders the path
     * implies, such as POST/ipostock/ipo-profit.
     */
    private fun answer(path: String, body: String) {
        File(data.root, "POST$path.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":$body}"
        )
    }

    @Test
    fun tabShowsTheServersIpoStocks() {
        answer("/ipostock/ipo-profit/query-ipo-profit", "{\"sumIpoProfit\":\"1234.5\",\"ipoHitAmount\":\"3\",\"ipoMissAmount\":\"7\"}")
        answer(
            "/ipostock/ipo-profit/query-stock-profit",
            "[{\"securityCode\":\"09999\",\"securityName\":\"Acme Holdings\",\"sumIpoProfit\":\"88.8\",\"hitAmount\":\"500\"}]"
        )
        // The server is built only after both reply files exist.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // This runs after pointApp so the config is rebuilt while the broker properties name the
        // local server.
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, IPOProfitTabFragment()).commitNow()
        var shown = false
        // Each round can wait at most 300 × 50 ms, about 15 seconds. Each round runs whatever the
        // asynchronous replies have posted to the main looper, then checks the screen.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(host.window.decorView, "Acme Holdings")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
    }

    /**
     * Searches the view tree depth first for a shown TextView whose text contains text. isShown
     * also requires every ancestor to be visible, so a name in a hidden row does not count.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
