package com.dordevo.stock.watchlist.new_.fragment

import android.view.View
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.stock.core.WatchlistResp
import com.dordevo.stock.watchlist.util.GroupUtil
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.io.PrintStream
import java.nio.file.Paths

/**
 * With the data folder `broker/watchlist`, a guest adds the suggested stock: it is stored on the device ("Added"),
 * with no request to the server's `/optionStock/group/addStocks` (which refuses a guest's empty sid).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone's screen: the suggestions' Add button in view
class WatchlistGuestAddTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(WatchlistGuestAddTest::class.java.getResource("/broker/watchlist")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aGuestsAddIsStoredOnTheDevice() {
        GroupUtil.setRecommendSuppressed(false)
        val host = StartApp.Host()
        host.launchApp()
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() }) }
        var i = 0
        while (i++ < 300 && host.top() !is MainActivity) host.run(0.1)
        host.selectTab("quotes")
        i = 0
        while (i++ < 50 && "Acme Holdings" !in host.visibleTexts()) host.run(0.2)
        // The start sets the list up (WatchlistResp.preInit, from WatchList.refresh) and then applies the login state; the
        // set-up's part on the IO dispatcher landed after the guest's state about one start in five. Here it lands after it.
        WatchlistResp.preInit()
        host.run(1.0)
        val requests = StringBuffer()
        val stdout = System.out
        System.setOut(object : PrintStream(stdout, true) {
            override fun println(x: String?) { requests.append(x).append('\n'); super.println(x) }
        })
        try {
            host.windows().flatMap { views(it) }.first { it is TextView && it.text.toString() == "Add" && it.isShown }.performClick()
            i = 0
            while (i++ < 50 && "Added" !in host.visibleTexts()) host.run(0.2)
        } finally {
            System.setOut(stdout)
        }
        val texts = host.visibleTexts()
        host.top().finish()
        host.run(0.1)
        assertTrue(texts.toString(), "Added" in texts)
        assertTrue(requests.lines().filter { "/optionStock/" in it }.toString(), "/optionStock/group/addStocks" !in requests)
    }
}
