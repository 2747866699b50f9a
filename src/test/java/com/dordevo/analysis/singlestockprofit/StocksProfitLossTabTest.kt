/*
 * Runs StocksProfitLossTabFragment against a local BrokerServer fed from JSON files in a temporary
 * folder, and checks that a stock name from the profit list reply is displayed. Two replies are
 * needed, an overview and a one-page profit list, and both are written before the server starts.
 * The app config is then reapplied to pick up the server's address. After that, the looper is
 * pumped until the name appears or the wait runs out. stop closes the server and clears both
 * broker properties after every test.
 */
package com.dordevo.analysis.singlestockprofit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.analysis.singlestockprofit.ui.StocksProfitLossTabFragment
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

/** The single-stock profit tab lists the stocks and their profit the broker server gives for the HK market. */
@RunWith(RobolectricTestRunner::class)
class StocksProfitLossTabTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    private fun answer(path: String, body: String) {
        // Each path maps to a file named POST plus the path plus .json under the temporary root.
        // The body is placed as data next to a success ro block.
        File(data.root, "POST$path.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":$body}"
        )
    }

    @Test
    fun tabShowsTheServersStockProfits() {
        answer("/accountAnalysis/stockOverview", "{\"totalRevenue\":\"1234.5\",\"stockCount\":\"1\"}")
        // The list reply has totalPages 1, so this single stock is the whole list the tab
        // receives.
        answer(
            "/stockprofit/profitList",
            "{\"totalPages\":1,\"totalCount\":1,\"profitList\":[{\"stockCode\":\"00700\",\"stockName\":\"Acme Tech\",\"profit\":\"555.00\",\"positionDays\":\"12\"}]}"
        )
        // The server starts only once both reply files are on disk.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, StocksProfitLossTabFragment()).commitNow()
        var shown = false
        // The loop allows up to 300 idle rounds with a 50 ms sleep each, roughly 15 seconds. It
        // exits as soon as the name is found.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(host.window.decorView, "Acme Tech")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
    }

    /**
     * This is a recursive search for a visible TextView, on screen through all its parents, whose
     * text contains the given string.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
