/*
 * Writes a fund-flow answer into the server's folder, starts the detail page the way app code
 * does, and polls until a visible text holding the northbound label and a plus sign appears. The
 * launch takes two steps. startDetail only records an intent on the host, and that recorded intent
 * then builds the real page, so the page gets the extras startDetail chose. The page is finished
 * at the end and the looper idled, so its teardown runs inside the test.
 */
package com.draledor.stock.ui.market.homequotes

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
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

/** The Stock Connect page opens on the northbound tab and shows the net inflow the quote server sends (/hq/fundCycle). */
@RunWith(RobolectricTestRunner::class)
class HSGTDetailUITest {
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
    fun northboundPageShowsTheServersNetInflow() {
        // The ro block reports success with code 0000. data carries a positive fundInAmount of
        // 1234.5, which matches the plus sign the test waits for.
        File(data.root, "POST/hq/fundCycle.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"tradeType\":5,\"fundInAmount\":1234.5,\"quota\":520,\"quotaUsedRatio\":0.1}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        HSGTDetailUI.startDetail(host, HSGTDetailUI.HSGTDETAIL_ALL_A)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(HSGTDetailUI::class.java.name, started.component!!.className)

        val page = Robolectric.buildActivity(HSGTDetailUI::class.java, started).setup().get()
        var shown = false
        // The loop runs up to 300 rounds of idle then a 50 ms sleep, about 15 seconds. Idle runs
        // tasks posted to the main thread, and the sleep leaves time for work off that thread.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(page.window.decorView, "Northbound net inflow  +")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
        page.finish()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun hasText(view: View, text: String): Boolean {
        // Matches on contains, not equality, so the label may be followed by the amount in the
        // same text view. Hidden views are skipped.
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
