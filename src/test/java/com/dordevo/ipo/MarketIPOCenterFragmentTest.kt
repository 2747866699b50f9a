/*
 * Points the app at a BrokerServer that answers the IPO dashboard request with the counts 3, 1, 2
 * and 4. It maps the Main domain for the current environment through HSAppUrl.configDomains and
 * opens MarketIPOCenterFragment inside CommonActivity. The test runs the main looper until the
 * counts appear as shown text anywhere in the decor view.
 */
package com.dordevo.ipo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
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

/** The market page's IPO centre block shows the dashboard counts of the platform server. */
@RunWith(RobolectricTestRunner::class)
class MarketIPOCenterFragmentTest {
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
    fun theBlockShowsTheDashboardCounts() {
        File(data.root, "POST/ipostock/queryIpoDashbroad.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"subscription\":\"3\",\"greyMarket\":\"1\",\"result\":\"2\",\"listing\":\"4\"}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // The mapper is keyed by the running environment's name, so Main resolves to this host
        // whichever environment the build uses.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Main" to "https://platform.broker.example")) }

        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(MarketIPOCenterFragment::class.java)
                .createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        val root = activity.window.decorView
        // Runs at most 300 rounds of idling plus 50 ms of sleep. It stops when "4", the listing
        // count, is shown; all four counts are asserted afterwards.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(root, "4")) break
            Thread.sleep(50)
        }
        listOf("3", "1", "2", "4").forEach { assertTrue(it, hasText(root, it)) }
    }

    /**
     * Searches every descendant. Only shown TextViews count, and contentEquals compares
     * characters, so spanned text still matches.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
