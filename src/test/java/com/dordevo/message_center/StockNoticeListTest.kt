/*
 * Checks that the stock notice screen shows the title and body of a notice returned by the message
 * list request. The test writes one notice as the reply file, starts BrokerServer on the temporary
 * folder and refreshes the app's domains. It then replaces the cached message base URL through
 * reflection, launches the activity and polls the view tree until the title appears. The @After
 * step puts the cached value back and clears the broker system properties, so test order does not
 * matter.
 */
package com.dordevo.message_center

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app.domain.BaseUrls
import com.dordevo.app.domain.DomainManager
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
import java.time.Duration

/** The watchlist-notice screen lists the stock notices (message type 14) the server gives. */
@RunWith(RobolectricTestRunner::class)
class StockNoticeListTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    /**
     * Reads the Kotlin lazy delegate behind BaseUrls' msg value; the field name follows Kotlin's
     * name$delegate pattern, so renaming the property breaks this lookup.
     */
    private val msgLazy = BaseUrls::class.java.getDeclaredField("msgLazy\$delegate").apply { isAccessible = true }.get(BaseUrls)
    /**
     * _value is the slot of the standard synchronized lazy that holds the computed value, or an
     * uninitialized marker before the first read.
     */
    private val msgValue = msgLazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    /**
     * Captured when JUnit builds the test instance, so each test restores exactly what it saw
     * before it ran, including the uninitialized marker.
     */
    private val msgBefore = msgValue.get(msgLazy)

    @After
    fun stop() {
        // Restores the cached value first, so the next test in this JVM computes or reuses the
        // base URL it would otherwise have had.
        msgValue.set(msgLazy, msgBefore)
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun theNoticesShowWithTheirStock() {
        File(data.root, "POST/msg/record/list.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":""},"data":[{"msgId":"m1","title":"Results date set",
                "content":"Interim results on 20 March","publishTime":"03-05 09:30","stockCode":"00700","stockName":"Acme",
                "dataType":20000,"msgType":"5"}]}"""
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        DomainManager.updateBaseUrls()
        DomainManager.applyNetworkDomains()
        // The message API's base URL is taken once per process (BaseUrls.msg, a lazy): it is pointed at this
        // stand-in for the test and given back its earlier state afterwards.
        msgValue.set(msgLazy, BaseUrls.getBaseUrl("msg"))

        val activity = Robolectric.buildActivity(StockNoticeActivity::class.java).setup().get()
        val root = activity.window.decorView
        // Up to 300 rounds, each advancing the main looper clock 50 ms and sleeping 50 ms of real
        // time so background network threads can answer; about 15 s at most.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (hasText(root, "Results date set")) break
            Thread.sleep(50)
        }
        // Asserted after the loop because the loop ends silently when time runs out.
        assertTrue(hasText(root, "Results date set"))
        assertTrue(hasText(root, "Interim results on 20 March"))
    }

    /**
     * Depth-first search for a shown TextView whose characters equal text exactly; contentEquals
     * ignores spans, so styled text still matches.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
