/*
 * Runs a JDK HttpServer that answers /msg/record/list with messages 1 to 20, or with 21 and 22
 * when the request body mentions m20. The test points the app's msg base URL at that server and
 * opens OfficialMessageFragment inside a CommonActivity. After the first page loads, scrolling to
 * the end must load the next page, so the adapter holds Notice 1 to 22 in order.
 */
package com.dordevo.message_center

import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dordevo.app.domain.BaseUrls
import com.dordevo.app.domain.DomainManager
import com.draledor.activity.CommonActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration

/** The official-message list (type 11) asks for the page after its last row when the user scrolls to the end. */
@RunWith(RobolectricTestRunner::class)
class OfficialMessageFragmentTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /**
     * msgLazy is a Kotlin lazy property of BaseUrls. Reflection reaches its delegate's cached
     * _value, so the test can replace a URL that was already computed and put the old one back in
     * stop().
     */
    private val msgLazy = BaseUrls::class.java.getDeclaredField("msgLazy\$delegate").apply { isAccessible = true }.get(BaseUrls)
    private val msgValue = msgLazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    private val msgBefore = msgValue.get(msgLazy)

    @After
    fun stop() {
        msgValue.set(msgLazy, msgBefore)
        server.stop(0)
        System.clearProperty("broker.http")
    }

    /**
     * Builds one reply: the ro envelope with a data array of rows from..to. Each row has msgId
     * m<n> and title Notice <n>, so page(21, 22) gives two rows.
     */
    private fun page(from: Int, to: Int) = (from..to).joinToString(",", """{"ro":{"ok":true,"respCode":"0000","respMsg":""},"data":[""", "]}") {
        """{"msgId":"m$it","title":"Notice $it","content":"Text $it","publishTime":"03-05 09:30"}"""
    }

    @Test
    fun theEndOfTheListLoadsTheNextPage() {
        // The message server gives 20 rows, then the 2 after m20 when asked with that cursor.
        server.createContext("/msg/record/list") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            // A substring match on the raw body, so any request that names m20 gets the second
            // page.
            val reply = (if (body.contains("m20")) page(21, 22) else page(1, 20)).toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        System.setProperty("broker.http", "http://127.0.0.1:${server.address.port}")
        DomainManager.updateBaseUrls()
        DomainManager.applyNetworkDomains()
        // A lazy value is computed once, so the cached URL is overwritten with the address of this
        // server.
        msgValue.set(msgLazy, BaseUrls.getBaseUrl("msg"))

        val intent = CommonActivity.ActivityBuilder().setTitleBar(true).setTargetClass(OfficialMessageFragment::class.java)
            .setBundle(Bundle().apply { putString("official_message_title", "Official") })
            .createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("targetFragment") as OfficialMessageFragment<*>
        waitFor { fragment.adapter.dataSize == 20 }
        // The user scrolls to the end of the list.
        fragment.recyclerView.smoothScrollToPosition(fragment.adapter.itemCount - 1)
        waitFor { fragment.adapter.dataSize > 20 }
        assertEquals((1..22).map { "Notice $it" }, fragment.adapter.data.map { it.title })
    }

    /**
     * Up to 200 rounds of 50 ms looper time plus a 50 ms sleep, about 20 s in all. It returns
     * quietly on timeout, so the assertion that follows is what reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }
}
