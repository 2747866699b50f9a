/*
 * Sends a hand-built grid order map through TradeApiFactory.financeApi().gridConditionCreate to a
 * local BrokerServer that reads the broker/condorder folder. It then checks that the logged POST
 * line carries the stock code and the base price. System.out is mirrored into a buffer, and the Rx
 * call is subscribed so that either outcome sets a flag. The main looper is pumped until that flag
 * flips.
 */
package com.dordevo.trade.condorder.createcond.gridcond

import android.os.Looper
import api2.TradeApiFactory
import app.quotes.AppConfig
import brokerserver.BrokerServer
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.nio.file.Paths

/**
 * A grid conditional order's parameters, as GridCondValidator builds them (a map of mixed values), go out to the
 * stand-in's `/condstock/grid/create` (data folder `broker/condorder`) through the finance API method CondBaseVM
 * submits with, whose part map is a `Map<String, Any?>` (a wildcard type to Retrofit).
 */
@RunWith(RobolectricTestRunner::class)
class GridConditionSubmitTest {
    companion object {
        /**
         * There is one server for the class, started before all tests and closed after them.
         */
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(GridConditionSubmitTest::class.java.getResource("/broker/condorder")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            // Clearing both properties keeps later test classes from starting with this class's
            // settings.
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Test
    fun aGridOrderReachesTheStandIn() {
        val printed = ByteArrayOutputStream()
        val out = System.out
        // Mirrors each byte to the real stream and to printed, locking printed so the final read
        // under the same lock cannot interleave with a write.
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(c: Int) {
                out.write(c)
                synchronized(printed) { printed.write(c) }
            }
        }, true))
        var answered = false
        try {
            AppConfig.isDebugMode = true // what Loading.onCreate sets
            // Strings, Ints and Longs share one map, matching the Map<String, Any?> parameter type
            // the API method takes.
            val gridParam = hashMapOf<String, Any?>("stockCode" to "00700", "validDays" to "60", "dataType" to "10000",
                "exchangeType" to "K", "basePrice" to "380", "stepType" to 2, "upStep" to "5", "downStep" to "5",
                "buyAmount" to 100L, "sellAmount" to 100L, "entrustFlag" to 1, "ignoreCheck" to "1")
            // Success and error both set answered, so the loop ends whatever the reply is; only
            // the logged request is asserted.
            TradeApiFactory.financeApi().gridConditionCreate(gridParam).subscribe({ answered = true }, { answered = true })
            // Runs up to 200 rounds of idling plus a 50 ms sleep, about 10 s in total, so a result
            // delivered on the main thread gets run.
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (answered) break
                Thread.sleep(50)
            }
        } finally {
            System.setOut(out)
        }
        // The trailing space in the prefix stops a longer path that starts with the same text from
        // matching.
        val request = synchronized(printed) { printed.toString() }.lines().firstOrNull { it.startsWith("HTTP POST /condstock/grid/create ") }
        assertTrue("no request", request != null)
        // Matching is by substring, so 00700 and 380 may appear anywhere on the line.
        assertTrue(request, request!!.contains("00700") && request.contains("380"))
    }
}
