/*
 * Drives the warrant module end to end against a local BrokerServer that reads its answers from
 * JSON files, laid out by method and path, under a temporary folder. Each test writes the answers
 * it needs, starts the server and turns on debug mode. It then opens a page through the provider,
 * replays the recorded intent into a real activity and polls the view tree until the expected text
 * appears. The @After hook closes the server, clears the broker.http and broker.socket properties
 * and resets debug mode, so no test sees another's server or settings.
 */
package com.dordevo.warrant

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.config.AppConfigInitializer
import com.dordevo.router.provider.IWarrantProvider
import com.dordevo.warrant.provider.WarrantProvider
import com.dordevo.warrant.ui.WarrantFundFlowUI
import com.dordevo.warrant.ui.WarrantTabFragment
import com.draledor.activity.CommonActivity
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

/** The warrant tables reach ARouter: the provider opens the warrant center and the fund-flow page, which show what the servers answer. */
@RunWith(RobolectricTestRunner::class)
class WarrantRoutesTest {
    /**
     * The folder is the server's data root and is deleted after each test, so answer files never
     * carry over.
     */
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
        AppConfig.isDebugMode = false
    }

    @Test
    fun providerOpensTheFundFlowPageWithTheServersRanking() {
        // The file's path mirrors the request, method first, then the API path with .json added.
        // The four flows cover a decimal, a negative whole number, zero and an empty string.
        File(data.root, "POST/hq/warrant/fundFlowRank.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":[{\"name\":\"Acme Holdings\",\"securityCode\":\"00700\",\"dataType\":\"10000\"," +
                "\"callFundFlow\":\"1.5\",\"putFundFlow\":\"-2\",\"bullFundFlow\":\"0\",\"bearFundFlow\":\"\"}]}"
        )
        // pointApp returns the server, which is kept so @After can close it.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true // what Loading.onCreate sets

        val center = ARouter.getInstance().build("/warrant/turbineCenter")
        LogisticsCenter.completion(center)
        // The center route resolves to a fragment class, which is why the center opens inside
        // CommonActivity rather than an activity of its own.
        assertEquals(WarrantTabFragment::class.java, center.destination)
        val flow = ARouter.getInstance().build("/pathMarket/warrantGarlaLin")
        LogisticsCenter.completion(flow)
        assertEquals(WarrantFundFlowUI::class.java, flow.destination)

        val provider = ARouter.getInstance().navigation(IWarrantProvider::class.java)
        // The interface lookup must land on this module's implementation.
        assertTrue(provider is WarrantProvider)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        provider.openWarrantGarlaLin(host)
        val started = shadowOf(host).nextStartedActivity
        // The fund-flow page is its own activity, so the started component names it directly.
        assertEquals(WarrantFundFlowUI::class.java.name, started.component!!.className)

        // The page is built from the exact intent the provider started, so its extras reach the
        // page unchanged.
        val page = Robolectric.buildActivity(WarrantFundFlowUI::class.java, started).setup().get()
        var shown = false
        // The answer is loaded off the main thread, so the loop alternates idling the main looper,
        // which delivers posted results, with 50 ms sleeps. It gives up after 300 rounds, about 15
        // seconds of sleep.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(page.window.decorView, "Acme Holdings")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
        // The flows are shown signed, to two places.
        assertTrue(hasText(page.window.decorView, "+1.50"))
        assertTrue(hasText(page.window.decorView, "-2.00"))
    }

    @Test
    fun fundFlowPageShowsNoDataWhenTheRankingFails() {
        // No fundFlowRank answer: the stand-in server replies 404, so the first load fails.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().navigation(IWarrantProvider::class.java).openWarrantGarlaLin(host)
        val started = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(WarrantFundFlowUI::class.java, started).setup().get()
        var shown = false
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            // The expected text is read from the page's own resources, so the match holds in any
            // locale.
            shown = hasText(page.window.decorView, page.getString(R.string.tip_no_data_turbo))
            if (shown) break
            Thread.sleep(50)
        }
        // The empty view leaves its loading state instead of spinning on.
        assertTrue(shown)
    }

    @Test
    fun providerOpensTheWarrantCenterWithItsTiles() {
        // Only the ad image list is answered here, with one entry at position 184.
        File(data.root, "POST/pdp/ad/images/v2.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"images\":[{\"id\":1,\"positionId\":184,\"redirectUrl\":\"https://example.invalid/picks\"}]}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A null bundle is accepted; the started intent is for CommonActivity, which hosts the
        // center's fragment.
        ARouter.getInstance().navigation(IWarrantProvider::class.java).openWarrantWithBundle(host, null)
        val started = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(CommonActivity::class.java, started).setup().get()
        var shown = false
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            // The loop waits on the tile that depends on the ad answer; the fixed tile is checked
            // only once the wait ends.
            shown = hasText(page.window.decorView, "Daily picks")
            if (shown) break
            Thread.sleep(50)
        }
        // The tiles come from the page's own list; the daily-picks tile shows once ad 184 gives it a link.
        assertTrue(hasText(page.window.decorView, "Selected warrants"))
        assertTrue(shown)
    }

    /**
     * Depth-first search for a TextView that is shown and whose whole text matches. Text inside a
     * hidden parent or a partial match does not count, so a view built but not displayed cannot
     * pass.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString() == text) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
