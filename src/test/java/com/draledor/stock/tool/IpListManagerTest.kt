/*
 * Points broker.http at a local JDK HttpServer and triggers an IpListManager refresh. The first
 * test answers every request with 404 and checks that the access-point list was asked for at most
 * twice. The second answers with an HTML page and checks that the cached list file is left
 * unchanged.
 */
package com.draledor.stock.tool

import com.draledor.common.context.AcpApplication
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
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
    /**
     * Port 0 binds a free loopback port, which is read back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() {
        // stop(0) closes at once, and clearing broker.http keeps the address out of later tests.
        server.stop(0)
        System.clearProperty("broker.http")
    }

    @Test
    fun aFailedDownloadWaitsForTheNextRefresh() {
        val asked = AtomicInteger()
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path.startsWith("/app_all_ip_list")) asked.incrementAndGet()
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        // With broker.http set, the list URL and its backup resolve to this one server.
        System.setProperty("broker.http", "http://127.0.0.1:" + server.address.port)

        IpListManager.getInstance().updateIpListUrl(null)
        IpListManager.getInstance().requestRefresh()
        // Waits up to 100 × 50ms = 5s for the first request, then 2s more so a quick retry would
        // be counted.
        for (i in 0 until 100) {
            if (asked.get() > 0) break
            Thread.sleep(50)
        }
        Thread.sleep(2000)

        // The range 1..2 allows the first request and at most one more.
        assertTrue("asked ${asked.get()} times", asked.get() in 1..2)
    }

    @Test
    fun anUnreadableDownloadKeepsTheCachedList() {
        val cached = File(AcpApplication.getInstance().filesDir, "dordevo_all_ip_list.json")
        // Seeds the cached list with "[]" so any overwrite would show.
        cached.writeText("[]")
        val asked = AtomicInteger()
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path.startsWith("/app_all_ip_list")) asked.incrementAndGet()
            // Returns status 200 with a body that is HTML, not a JSON list.
            val page = "<html>Service unavailable</html>".toByteArray()
            exchange.sendResponseHeaders(200, page.size.toLong())
            // use closes the response body stream, and closing it ends the exchange.
            exchange.responseBody.use { it.write(page) }
        }
        server.start()
        System.setProperty("broker.http", "http://127.0.0.1:" + server.address.port)

        IpListManager.getInstance().updateIpListUrl(null)
        IpListManager.getInstance().requestRefresh()
        for (i in 0 until 100) {
            if (asked.get() > 0) break
            Thread.sleep(50)
        }
        Thread.sleep(1500)

        assertTrue(asked.get() > 0)
        // The cached file still holds "[]", so the unreadable download did not replace it.
        assertEquals("[]", cached.readText())
    }
}
