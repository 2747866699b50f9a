/*
 * Opens the full crypto concept list from a whole app start against a local BrokerServer, whose
 * temporary folder answers both the concept-code query and the quote query with the same single
 * stock. The test reads the list's visible texts, and it counts concept-code requests by teeing
 * System.out into a buffer during each test. The class rule's folder and the server live for the
 * whole class, while the output tee is set in listen and undone in quiet around each test.
 */
package com.bravodex.quotes.crypto.fragment

import android.view.View
import brokerserver.BrokerServer
import com.bravodex.quotes.crypto.R
import com.dordevo.app_core.main.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.io.PrintStream

/** The full crypto concept list: it shows the stocks the broker sends, and tapping its active change column reverses the order it asks for. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class MarketCryptoAllStocksConceptTabFragmentTest {
    companion object {
        private const val PATH = "/us/base/hq/queryDigitalConceptCode"

        /**
         * A static getter is what JUnit needs for a class rule, and the folder exists before
         * startServer writes into it.
         */
        @get:ClassRule @JvmStatic
        val data = TemporaryFolder()
        private var server: BrokerServer? = null

        /**
         * Writes the success envelope (ok true, code "0000", empty message fields) with the given
         * JSON as data, at POST plus the path plus .json.
         */
        private fun answer(path: String, list: String) = File(data.root, "POST$path.json").apply { parentFile!!.mkdirs() }
            .writeText("{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":$list}")

        /** The concept list's codes, then their quotes. */
        @BeforeClass @JvmStatic
        fun startServer() {
            // The same stock answers both queries, so the list shows its name and last price
            // "210.5".
            val coin = "[{\"name\":\"Coinbase Global\",\"securityCode\":\"COIN\",\"dataType\":\"20000\",\"lastPrice\":\"210.5\"," +
                "\"highAndLowLimited\":\"3.2\",\"isRealTime\":\"1\"}]"
            answer(PATH, coin)
            answer("/us/base/hq/querySimpleBySecurityCodes", coin)
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    /** What the stand-in prints of each request it gets (`HTTP POST <path> ...`). */
    private val printed = ByteArrayOutputStream()
    private val console = System.out

    @Before
    fun listen() {
        // Every byte goes to the real console and also into the buffer; the lock here and in
        // requests keeps reads from seeing a half-written buffer. Autoflush is on.
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) { console.write(b); synchronized(printed) { printed.write(b) } }
        }, true))
    }

    @After
    fun quiet() {
        // Puts the real console back so later tests do not keep writing into this buffer.
        System.setOut(console)
    }

    /**
     * The space after the path keeps longer paths that share the prefix from matching.
     */
    private fun requests() = synchronized(printed) { printed.toString() }.lines().filter { it.startsWith("HTTP POST $PATH ") }

    /** From the app's start, the full crypto concept list (list type "200"), until its stock shows. */
    private fun openConceptList(host: StartApp.Host) {
        host.launchApp()
        // Waits up to 300 × 0.1 s for the main screen before the list is opened on top of it.
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        MarketCryptoAllStocksFragment.start(host.top()!!, "200", "0")
        for (i in 0 until 100) { if ("Coinbase Global" in host.visibleTexts()) break; host.run(0.1) }
    }

    @Test
    fun theConceptListShowsItsStocks() {
        val host = StartApp.Host()
        openConceptList(host)
        val texts = host.visibleTexts()
        assertTrue("${host.failure}", host.failure == null)
        assertTrue(texts.toString(), "Coinbase Global" in texts && "210.5" in texts)
    }

    @Test
    fun tappingTheActiveChangeColumnAsksForTheReverseOrder() {
        val host = StartApp.Host()
        openConceptList(host)
        // The count is taken before the tap, so only requests made after the tap are checked.
        val asked = requests().size
        host.top()!!.findViewById<View>(R.id.tittle2).performClick()
        // Waits up to 5 s for at least one new concept-code request.
        for (i in 0 until 50) { if (requests().size > asked) break; host.run(0.1) }
        val after = requests().drop(asked)
        assertTrue("${host.failure}", host.failure == null)
        // Every request made after the tap must ask for ASC, and at least one must have been sent.
        assertTrue(requests().toString(), after.isNotEmpty() && after.all { "ASC" in it })
    }
}
