package com.draledor.stock.ui.market.optionchain

import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import java.nio.file.Paths
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The option chain page of a US stock (the fragment OptionChainActivity and the detail page's option tab show),
 * on the stand-in's `broker/optionchain`: the expiry and its strikes show under the labelled strike column, and, with no
 * scroll, the visible calls and puts show their bid and ask from `/hq/listOptionChainDataUs`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class OptionChainShowsExpiryTest {
    companion object {
        private var server: BrokerServer? = null

        /** Before the Application is made, so every client the app builds uses the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(OptionChainShowsExpiryTest::class.java.getResource("/broker/optionchain")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect())) return out
        if (view is TextView) out.add(view.text.toString().replace("\n", " / "))
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    private fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
        return done()
    }

    @Test
    fun theChainShowsTheExpiryWithItsCallsAndPuts() {
        // The shared layer's clients keep the URLs of the JVM's first start: point them at this class's stand-in.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Quotation" to "https://quote.broker.example")) }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val chain = OptionChainFragment<Nothing>().apply {
            arguments = Bundle().apply {
                putString("stock_code", "AAPL")
                putInt("data_type", 20000)
            }
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, chain).commitNow()
        val screen = host.window.decorView
        assertTrue(texts(screen).toString(), idleUntil { texts(screen).containsAll(listOf("20270115", "185", "190", "195")) })
        // The strike column and the trading session are labelled in words.
        assertTrue(texts(screen).toString(), texts(screen).containsAll(listOf("Strike", "Regular")))
        // With no scroll, the rows in view show their bid and ask, price over volume, on two lines.
        assertTrue(texts(screen).toString(), idleUntil { texts(screen).containsAll(listOf("7.15 / 12", "7.25 / 15", "2.05 / 12", "2.15 / 15")) })
        host.finish()
    }
}
