/*
 * Drives the conditional-order create flow end to end against a local BrokerServer that reads the
 * broker/condorder resource folder. It opens CondCreateActivity from a host activity with a stock
 * bundle, types a trigger price and a quantity, and presses buy. It then dismisses an optional
 * warning dialog, opens the confirmation CommonActivity and presses confirm. Standard output is
 * mirrored into a buffer, and the logged "HTTP POST /stock/condTrade/order" line is decoded and
 * searched for the stock code, quantity and trigger price.
 */
package com.dordevo.trade.condorder.createcond

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.common.CondMainFragment
import com.draledor.activity.CommonActivity
import app.quotes.AppConfig
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Paths
import java.time.Duration

/**
 * A price condition created on the create page (its bid/ask levels fragment bound to the page's view models) and
 * confirmed reaches the stand-in as `/stock/condTrade/order` with the typed trigger price and quantity.
 */
@RunWith(RobolectricTestRunner::class)
class CondCreatePageTest {
    companion object {
        /**
         * There is one server for the whole class: it is started once before any test and closed
         * after all of them.
         */
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The resource lookup is non-null-asserted, so a missing broker/condorder folder fails
            // class setup with a NullPointerException.
            server = BrokerServer(Paths.get(CondCreatePageTest::class.java.getResource("/broker/condorder")!!.toURI()), 0, 0).pointApp()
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
    fun aPriceConditionReachesTheStandIn() {
        val printed = ByteArrayOutputStream()
        val out = System.out
        // Every byte written to System.out goes both to the real stream and into printed. The
        // request check reads this log, so the mirror must be in place before the page starts.
        System.setOut(PrintStream(TeeStream(out, printed), true))
        try {
            AppConfig.isDebugMode = true // what Loading.onCreate sets
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            CondCreateActivity.start(host, CondMainFragment::class.java,
                bundleOf("stock_code" to "00700", "stock_name" to "Acme", "data_type" to 10000, "cond_type" to 1))
            // The intent CondCreateActivity.start fired from the host is read back from its shadow
            // and used to build the real create activity.
            val create = Robolectric.buildActivity(CondCreateActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            // Each tick advances the main looper by 100 ms of clock time and sleeps 50 ms of wall
            // time, so 20 ticks give background work about a second to post its results.
            run(20)
            create.findViewById<EditText>(R.id.etTriggerPrice).setText("390")
            create.findViewById<EditText>(R.id.et_count).setText("100")
            run(5)
            create.findViewById<View>(R.id.btn_buyIn).performClick()
            run(10)
            // with no quote for the stock the page warns about the trigger price first, and goes on
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.diaBtnRight)?.performClick()
            run(10)
            val next = shadowOf(create).nextStartedActivity
            // The message includes the latest dialog, so a failure shows which dialog stopped the
            // flow.
            assertTrue("no confirmation page; dialog: " + ShadowDialog.getLatestDialog(), next != null)
            val confirm = Robolectric.buildActivity(CommonActivity::class.java, next).setup().get()
            run(10)
            confirm.findViewById<View>(R.id.confirmBtn).performClick()
            // Polls for at most 100 ticks (about 5 s of wall time) and stops as soon as the POST
            // line shows up in the captured output.
            for (i in 0 until 100) {
                run(1)
                if (printed.toString().contains("HTTP POST /stock/condTrade/order")) break
            }
        } finally {
            // Restoring System.out in finally puts later output back on the real stream even when
            // a step throws.
            System.setOut(out)
        }
        // first throws NoSuchElementException if the POST was never logged. The line is
        // URL-decoded before matching, so percent-encoded characters such as %22 become the quotes
        // the JSON checks look for.
        val request = java.net.URLDecoder.decode(
            printed.toString().lines().first { it.startsWith("HTTP POST /stock/condTrade/order") }, "UTF-8")
        assertTrue(request, request.contains("\"stockCode\":\"00700\"") && request.contains("\"entrustAmount\":\"100\""))
        // Only the prefix "390 is matched, so a trigger price sent as 390.000 also passes.
        assertTrue(request, request.contains("\"condValue\":\"390"))
    }

    private fun run(ticks: Int) {
        repeat(ticks) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The real sleep lets work on other threads, such as the server and the network
            // client, move on between looper advances.
            Thread.sleep(50)
        }
    }

    /**
     * Copies each single-byte write to a, then to b under b's monitor. Only write(Int) is
     * overridden, so array writes reach it through OutputStream's default byte-by-byte loop.
     */
    private class TeeStream(private val a: java.io.OutputStream, private val b: java.io.OutputStream) : java.io.OutputStream() {
        override fun write(c: Int) {
            a.write(c)
            synchronized(b) { b.write(c) }
        }
    }
}
