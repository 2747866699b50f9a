/*
 * Serves a two-item banner list through BrokerServer from a temporary folder and hosts
 * BannerTypeFragment in a FragmentActivity. Every event name the analytics SDK tracks is recorded.
 * The test waits for the pager to hold both banners and lets the main looper run so the banner
 * turns a page. It then taps the visible image, and each step must yield exactly one
 * HK_newstock_banner_live event. Teardown removes the listener, closes the server and clears both
 * broker system properties so the next test starts fresh.
 */
package com.dordevo.ipo

import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.dordevo.app.domain.DomainManager
import com.dordevo.hs_ads.R
import com.draledor.stock.ui.home.viewpager.LoopViewPager
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The HK IPO centre's banner reports a live banner's exposure when its page shows and a click when it is tapped. */
@RunWith(RobolectricTestRunner::class)
class BannerTypeFragmentTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null
    /**
     * Copy-on-write, so the SDK callback can append while the test thread filters or clears the
     * list.
     */
    private val events = CopyOnWriteArrayList<String>()
    /**
     * Only trackEvent records anything; the identity callbacks are left empty.
     */
    private val listener = object : SAEventListener {
        override fun trackEvent(event: JSONObject) { events.add(event.optString("event")) }
        override fun login() {}
        override fun logout() {}
        override fun identify() {}
        override fun resetAnonymousId() {}
    }

    @After
    fun stop() {
        SensorsDataAPI.sharedInstance().removeEventListener(listener)
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun pagingReportsExposureAndTappingReportsClick() {
        // Both items carry a liveId inside redirectValue and an empty imageUrl. The file's place
        // under the data root is the banner request's method and path.
        File(data.root, "POST/ad/images.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":[" +
                "{\"id\":1,\"title\":\"Live one\",\"imageUrl\":\"\",\"redirectValue\":\"{\\\"liveId\\\":\\\"L1\\\"}\"}," +
                "{\"id\":2,\"title\":\"Live two\",\"imageUrl\":\"\",\"redirectValue\":\"{\\\"liveId\\\":\\\"L2\\\"}\"}]}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // Base URLs are re-read after the server has started, so the banner request goes to it.
        DomainManager.updateBaseUrls()
        SensorsDataAPI.sharedInstance().addEventListener(listener)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, BannerTypeFragment.newInstance(57)).commitNow()
        val pager = host.findViewById<LoopViewPager>(R.id.viewPager_banner)
        // Runs up to 200 rounds of 50 ms of looper time plus 50 ms of real sleep, giving other
        // threads time to deliver the list. It stops once the adapter holds both banners.
        for (i in 0 until 200) {
            if (pager.adapter?.count == 2) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // The banner turns to the next page by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        awaitEvents()
        // Only events with this prefix are compared, so other tracked events cannot disturb the
        // check. The list must hold exactly one exposure.
        assertEquals(listOf("HK_newstock_banner_live_exposure"), events.filter { it.startsWith("HK_newstock_banner_live") })

        events.clear()
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it is ImageView && it.isShown }.performClick()
        awaitEvents()
        assertEquals(listOf("HK_newstock_banner_live_click"), events.filter { it.startsWith("HK_newstock_banner_live") })
    }

    /**
     * Idles the main looper up to 40 times, 50 ms apart, until some banner-live event appears. It
     * then sleeps 200 ms more so a late duplicate would still reach the assertions.
     */
    private fun awaitEvents() {
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idle()
            if (events.any { it.startsWith("HK_newstock_banner_live") }) break
            Thread.sleep(50)
        }
        Thread.sleep(200)
    }
}
