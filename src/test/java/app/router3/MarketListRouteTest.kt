/*
 * Runs an end-to-end route: a local broker server answers a quote request from a JSON file, the
 * native stock router handles a web-bridge message, and the list activity it starts is built and
 * polled until the server's row appears. The teardown closes the server and clears the two broker
 * system properties, so later tests do not reach a closed server.
 */
package app.router3

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.draledor.stock.ui.market.quotesmarketListmvp.marketlist.MarketListActivity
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

/** The quotes web bridge opens the China-concept list, which shows the rows the quote server sends (/hq/queryZGGList). */
@RunWith(RobolectricTestRunner::class)
class MarketListRouteTest {
    /**
     * A fresh folder for each test serves as the server's data root.
     */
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
    fun chinaConceptMessageOpensTheListWithTheServersRows() {
        // The file path is the method followed by the request path, so this body answers POST
        // /hq/queryZGGList. The ro block marks success and data holds the single row.
        File(data.root, "POST/hq/queryZGGList.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":[{\"name\":\"Acme Holdings\",\"securityCode\":\"ACME\",\"dataType\":20000," +
                "\"lastPrice\":\"12.5\",\"highAndLowLimited\":\"4.17\"}]}"
        )
        // pointApp directs the app's requests at this server; the instance is kept so the teardown
        // can close it.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment synchronously, so the router has a host activity to
        // start from.
        host.supportFragmentManager.beginTransaction().add(fragment, "web").commitNow()
        // check returns true when it handled the message. The type picks the China-concept list,
        // and the data object can be empty.
        assertTrue(NativeStockRouter(fragment).check("{\"type\":\"QUOTATION_MARKET_US_GROUPS_CONCEPT_CN\",\"data\":{}}", null))
        // The recorded intent is reused to build the list activity, so any extras it carries reach
        // the screen.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(MarketListActivity::class.java.name, started.component!!.className)

        val list = Robolectric.buildActivity(MarketListActivity::class.java, started).setup().get()
        var shown = false
        // Up to 300 rounds, 50 ms apart. Each round drains the main looper and stops once the
        // served row's name is visible.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(list.window.decorView, "Acme Holdings")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
        // The title is checked only after the rows have arrived.
        assertTrue(hasText(list.window.decorView, "China concept stocks"))
    }

    private fun hasText(view: View, text: String): Boolean {
        // Only shown TextViews count, so text in hidden views cannot match; contains allows text
        // around the match.
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        // Recurses depth-first through the children, and any() stops at the first match.
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
