/*
 * Opens the flash news fragment inside CommonActivity after BrokerServer is given replies for the
 * origin-type and liveV3 requests, then polls until the older item appears. It checks that each
 * date header and each item text is shown. Two items from different days, listed newest first,
 * should give two headers. @After closes the server and clears the broker properties.
 */
package com.dordevo.newsletter.wholeweek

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

/** The news tab's flash news channel (Flash Wire) shows the stand-in's live items, each day's under its date. */
@RunWith(RobolectricTestRunner::class)
class WholeWeekNewsPageTest {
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
    fun theFlashChannelShowsTheLiveItemsByDay() {
        // Shared success envelope spliced into both reply bodies.
        val ro = "\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\"}"
        File(data.root, "POST/cms/comment/origin-type.json").apply { parentFile!!.mkdirs() }.writeText("{$ro,\"data\":\"JIN10\"}")
        // Dates arrive as month-day with a dash; the screen is expected to show them with a slash,
        // so "12-16" becomes "12/16".
        File(data.root, "POST/cms/comment/liveV3.json").writeText(
            "{$ro,\"data\":[{\"commentId\":\"2\",\"objectId\":\"o2\",\"content\":\"Rates held\",\"date\":\"12-16\",\"time\":\"10:15\"}," +
                "{\"commentId\":\"1\",\"objectId\":\"o1\",\"content\":\"Oil rises\",\"date\":\"12-15\",\"time\":\"22:05\"}]}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // The news clients took their base URLs at the app's start, before the stand-in ran.
        DomainManager.updateBaseUrls()
        DomainManager.applyNetworkDomains()

        val intent = CommonActivity.ActivityBuilder().setTargetClass(WholeWeekNewsFragment::class.java)
            .createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Breaks on "Oil rises", the last item in the reply; the wait is up to about 15 s of 50 ms
        // looper steps plus 50 ms sleeps.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (hasText(root, "Oil rises")) break
            Thread.sleep(50)
        }
        // Exact matching here means the header must read just "12/16", not a longer label
        // containing it.
        for (text in listOf("12/16", "Rates held", "12/15", "Oil rises")) assertTrue(text, hasText(root, text))
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
