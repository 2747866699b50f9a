/*
 * Drives the margin provider from a bare activity to the A-share marginable list and checks that
 * the list renders a row from the server's answer. The answer file is written under the temporary
 * folder before the server is pointed at it, and the build config is applied. The started intent
 * is then replayed into a real MaketBlockItemListActivity, and the main looper is idled until the
 * row's 50% text shows. A second case opens that activity with no extras at all.
 */
package com.dordevo.quotes.global

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.draledor.stock.ui.market.quotesmarketListmvp.marketblockitemlist.MaketBlockItemListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The margin provider opens the A-share marginable list, which shows the rows the quote server sends. */
@RunWith(RobolectricTestRunner::class)
class MarginProviderTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun aShareMarginListShowsTheServersRows() {
        // The path follows the request method, then the endpoint. The envelope's ro.ok and
        // respCode 0000 mark success, and data holds the one row the list should show.
        File(data.root, "POST/hq/queryAshareMarginSecurtyCode.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":[{\"name\":\"Acme Holdings\",\"securityCode\":\"600001\",\"dataType\":30000," +
                "\"lastPrice\":\"12.5\",\"highAndLowLimited\":\"4.17\",\"marginFinance\":\"50%\"}]}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MarginProvider().startMarginFragment(host, 2, 0)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(MaketBlockItemListActivity::class.java.name, started.component!!.className)

        // Building from the started intent carries over the extras the provider put on it.
        val list = Robolectric.buildActivity(MaketBlockItemListActivity::class.java, started).setup().get()
        var shown = false
        // Up to 300 rounds of 50 ms, about 15 s. Sleeping lets work on other threads progress, and
        // idling runs whatever they post to the main looper.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(list.window.decorView, "50%")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
        assertTrue(hasText(list.window.decorView, "Marginable stocks"))
    }

    @Test
    fun blockListWithoutStockInfoOpens() {
        AppConfigInitializer.applyBuildConfig()
        // No stock_base_info extra: the list has no header or presenter, and onCreate must not throw.
        Robolectric.buildActivity(MaketBlockItemListActivity::class.java).setup()
    }

    private fun hasText(view: View, text: String): Boolean {
        // Only shown TextViews count, and contains lets a label hold more than the searched text.
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
