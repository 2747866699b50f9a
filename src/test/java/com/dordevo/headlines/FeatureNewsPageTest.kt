/*
 * Runs the featured news channel page against a local BrokerServer. Reply files for the headline
 * and hot-news endpoints are written first, and then the server starts. The domain settings are
 * reloaded so the news clients reach it, and CommonActivity is opened on FeatureNewsFragment. The
 * main looper is pumped until both a headline and a feed item show, and then the test checks that
 * the two headlines are stacked vertically. `stop` closes the server and clears the broker
 * properties after each test.
 */
package com.dordevo.headlines

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app.domain.DomainManager
import com.draledor.activity.CommonActivity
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
import java.time.Duration

/** The news tab's featured channel page shows the market headlines the server gives above its feed, and the feed's items. */
@RunWith(RobolectricTestRunner::class)
class FeatureNewsPageTest {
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
    fun theFeaturedChannelShowsTheMarketHeadlinesAndTheFeed() {
        // Two headlines, each with redirectType "1" and an empty redirect object.
        File(data.root, "POST/cms/headline/getHeadline.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"},\"data\":[{\"contentId\":\"c1\"," +
                "\"title\":\"Central bank holds rates\",\"redirectType\":\"1\",\"redirectValue\":\"{}\"}," +
                "{\"contentId\":\"c2\",\"title\":\"Oil slips\",\"redirectType\":\"1\",\"redirectValue\":\"{}\"}]}"
        )
        // No mkdirs here, because the write above already created the shared "POST/cms/headline"
        // folder.
        File(data.root, "POST/cms/headline/getHotNews.json").writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"},\"data\":{\"nextCursor\":\"0\",\"contents\":[" +
                "{\"type\":\"cmsContent\",\"data\":{\"contentId\":\"n1\",\"title\":\"Markets close higher\",\"releasedDate\":\"12-16 16:05\"}}]}}"
        )
        // Started only after both reply files exist.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // The news clients took their base URLs at the app's start, before the stand-in ran.
        DomainManager.updateBaseUrls()
        // Runs after `updateBaseUrls`, in that order.
        DomainManager.applyNetworkDomains()

        // The intent names the fragment that CommonActivity hosts.
        val intent = CommonActivity.ActivityBuilder().setTargetClass(FeatureNewsFragment::class.java)
            .createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Each round moves the main looper's clock on by 50 ms and then sleeps 50 ms so the
        // network threads can answer; the loop stops early once both texts show and otherwise
        // gives up after 300 rounds.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (hasText(root, "Central bank holds rates") && hasText(root, "Markets close higher")) break
            Thread.sleep(50)
        }
        // Asserted after the loop, so a timeout shows which of the two texts is missing.
        assertTrue(hasText(root, "Central bank holds rates"))
        assertTrue(hasText(root, "Markets close higher"))
        // The headlines stand one under another.
        val first = Rect().also { find(root, "Central bank holds rates")!!.getGlobalVisibleRect(it) }
        val second = Rect().also { assertTrue(find(root, "Oil slips")!!.getGlobalVisibleRect(it)) }
        // A top at or below the first's bottom means the second headline sits under the first, not
        // beside it.
        assertTrue(second.top >= first.bottom)
    }

    /**
     * Returns the first TextView in depth-first order whose text equals exactly, whether or not it
     * is shown.
     */
    private fun find(view: View, text: String): View? {
        if (view is TextView && text.contentEquals(view.text)) return view
        return (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    }

    /**
     * Needs an exact match on a shown TextView; `contentEquals` compares the CharSequence itself,
     * spans included.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
