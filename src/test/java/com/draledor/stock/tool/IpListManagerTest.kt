package com.draledor.stock.tool

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A failed access-point list download is not retried at once when its backup is the same URL (one host for all
 * services, the broker.http setting): the list waits for the next refresh instead of asking again and again.
 */
@RunWith(RobolectricTestRunner::class)
class IpListManagerTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("broker.http")
    }

    @Test
    fun aFailedDownloadWaitsForTheNextRefresh() {
        val asked = AtomicInteger()
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path.startsWith("/app_all_ip_list")) asked.incrementAndGet()
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        System.setProperty("broker.http", "http://127.0.0.1:" + server.address.port)

        IpListManager.getInstance().updateIpListUrl(null)
        IpListManager.getInstance().requestRefresh()
        for (i in 0 until 100) {
            if (asked.get() > 0) break
            Thread.sleep(50)
        }
        Thread.sleep(2000)

        assertTrue("asked ${asked.get()} times", asked.get() in 1..2)
    }
}
