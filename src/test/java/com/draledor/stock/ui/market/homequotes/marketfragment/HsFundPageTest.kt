/*
 * Serves a fund-flow answer, maps the Quotation domain for the current environment, applies the
 * build config with the debug flag, and opens the fund tab fragment in CommonActivity. It then
 * polls up to 300 rounds, about 15 seconds, until three formatted values from that answer are all
 * visible. The server is closed and the broker properties are cleared after the test.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.draledor.activity.CommonActivity
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The market's Stock Connect page asks the quote server for today's flows (/hq/fundCycleAll) and shows the southbound ones. */
@RunWith(RobolectricTestRunner::class)
class HsFundPageTest {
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
    fun theSouthboundPageShowsTheFlowsTheServerSends() {
        // southBuyFund 12.34 is expected as +12.34, and hk2shFundData.buyInAmount -5.6 as -5.60
        // with two decimals. The trade status text and time are expected as Trading 10:30, joined
        // by a space.
        File(data.root, "POST/hq/fundCycleAll.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"southBuyFund\":\"12.34\",\"hk2shFundData\":{\"buyInAmount\":\"-5.6\"}," +
                "\"southTradeStatus\":{\"tradeStatusDesc\":\"Trading\",\"currentTime\":\"10:30\",\"tradeStatusCode\":\"1\"}}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Quotation" to "https://hq.broker.example")) }
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(HsFundTabFragment::class.java)
                .createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        var shown = false
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            // All three must be seen in the same round. Each is a substring match, so a value may
            // sit inside a longer label.
            shown = hasText(root, "+12.34") && hasText(root, "-5.60") && hasText(root, "Trading 10:30")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
    }

    private fun hasText(view: View, text: String): Boolean {
        // Uses contains rather than an exact match, and only shown views count.
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
