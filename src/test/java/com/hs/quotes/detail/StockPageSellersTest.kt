/*
 * Checks the stock page's analysis tab against a local broker server on a day with sellers only.
 * The server serves a temporary copy of the shared stock page folder, in which one answer is
 * overwritten to carry a sell list and no buy list. The class setup copies and patches that folder
 * before the server starts, so every request the page makes is answered from the patched copy.
 * Teardown closes the server, deletes the copy and clears the two broker properties, so a later
 * class starts without them.
 */
package com.hs.quotes.detail

import brokerserver.BrokerServer
import com.hs.quotes.detail.config.TabHandler
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

/**
 * The HK stock page of `broker/stockpage` on a day whose brokers only sold: `/ccass/broker/queryDealingTop10` answers
 * no buy list. (Its own class: the app takes the server's address as it is created, before a test's body.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class StockPageSellersTest {
    companion object {
        private var server: BrokerServer? = null
        private var data: File? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // A fresh temporary folder keeps the overwrite below out of the shared resource folder
            // that other classes serve.
            data = Files.createTempDirectory("stockpage-sellers").toFile()
            // Passing true lets the copy overwrite existing files. The copy must run before the
            // JSON is written, or it would put back the unpatched answer.
            Paths.get(StockPageSellersTest::class.java.getResource("/broker/stockpage")!!.toURI()).toFile().copyRecursively(data!!, true)
            // buyList is null and sellList holds one broker, whose netVolume of -120000 the test
            // expects to see as -12.00.
            File(data, "POST/ccass/broker/queryDealingTop10.json").writeText(
                "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"highlightCodes\":[]," +
                    "\"data\":{\"lastTime\":\"2026-01-05 16:10:00\",\"stockCode\":\"00700\",\"buyList\":null,\"sellList\":" +
                    "[{\"brokerCode\":\"B003\",\"ranking\":\"1\",\"brokerName\":\"Pier Capital\",\"netVolume\":-120000,\"label\":\"\"}]}}"
            )
            // The server is built only once the patched file exists.
            server = BrokerServer(data!!.toPath(), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Safe calls stop teardown from throwing if startServer failed before it set either
            // field.
            server?.close()
            data?.deleteRecursively()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    /**
     * Being lazy, the host is built on first use inside the test, after startServer has set
     * server.
     */
    private val page by lazy { StockPageHost(server!!) }

    @Test
    fun theAnalysisTabShowsTheSellersOfADayWithNoBuyers() {
        page.openSuggested("Acme Holdings")
        page.tab(TabHandler.ANALYSIS)
        page.waitFor(10.0) { "Pier Capital" in page.texts() }
        val texts = page.texts()
        // Read before close and asserted after it, so a failing assertion never leaves the page
        // open.
        val failure = page.host.failure
        page.close()
        assertTrue("$failure", failure == null)
        // The buyer from the shared folder's data must be absent, which shows the page did not
        // fall back to the unpatched buy list.
        assertTrue(texts.toString(), texts.containsAll(listOf("Pier Capital", "-12.00")) && "Acme Securities" !in texts)
    }
}
