/*
 * Drives the system message list into a failed load-more. Twenty messages are written as the list
 * reply and the activity loads them. The reply file is then deleted and the list is scrolled to
 * its last row, so the next page request fails. The test checks that the load-more footer then
 * shows the retry error string. Like the notice test, it swaps the cached message base URL through
 * reflection and restores it, with the broker properties, in @After.
 */
package com.dordevo.message_center

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import brokerserver.BrokerServer
import com.dordevo.app.domain.BaseUrls
import com.dordevo.app.domain.DomainManager
import com.draledor.stock.ui.base.loadmore.LoadMoreDefaultFooterView
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer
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

/** The system messages list (type 13) shows a failed next page in its footer, from where it can be asked for again. */
@RunWith(RobolectricTestRunner::class)
class SystemMessageActivityTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    private val msgLazy = BaseUrls::class.java.getDeclaredField("msgLazy\$delegate").apply { isAccessible = true }.get(BaseUrls)
    private val msgValue = msgLazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    private val msgBefore = msgValue.get(msgLazy)

    @After
    fun stop() {
        msgValue.set(msgLazy, msgBefore)
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun aFailedNextPageShowsInTheFooter() {
        val list = File(data.root, "POST/msg/record/list.json").apply { parentFile!!.mkdirs() }
        // Builds one JSON array of twenty entries, m1 to m20, by joining them with commas between
        // a fixed prefix and suffix.
        list.writeText((1..20).joinToString(",", """{"ro":{"ok":true,"respCode":"0000","respMsg":""},"data":[""", "]}") {
            """{"msgId":"m$it","content":"System message $it","publishTime":"03-05 09:30"}"""
        })
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        DomainManager.updateBaseUrls()
        DomainManager.applyNetworkDomains()
        msgValue.set(msgLazy, BaseUrls.getBaseUrl("msg"))

        val activity = Robolectric.buildActivity(SystemMessageActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // More than 20 adapter rows means the first page of twenty has been bound.
        waitFor { rows.adapter!!.itemCount > 20 }
        // The next page fails (the server has no answer any more) once the user scrolls to the end.
        list.delete()
        rows.smoothScrollToPosition(rows.adapter!!.itemCount - 1)
        val footer = activity.findViewById<LoadMoreRecyclerContainer>(R.id.ptr_loadMore).footerView as LoadMoreDefaultFooterView
        // The expected text comes from the common module's string resources, so it follows the
        // configured locale.
        val failed = activity.getString(com.dordevo.common.R.string.cube_views_load_more_error_two)
        waitFor { footer.textView.text == failed }
        assertEquals(failed, footer.textView.text.toString())
    }

    /**
     * Polls up to 100 times, about 10 s, advancing the looper 50 ms and sleeping 50 ms each time;
     * on timeout it returns without failing, leaving the assertion to the caller.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }
}
