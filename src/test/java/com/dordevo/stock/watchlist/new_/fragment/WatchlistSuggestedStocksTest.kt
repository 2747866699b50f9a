package com.dordevo.stock.watchlist.new_.fragment

import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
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
import java.nio.file.Paths

/**
 * With the start's data folder `broker/watchlist`, a guest's empty watchlist shows under its list the
 * stocks the broker suggests (`/optionStock/queryPopularStockList`).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone's screen: a network notice above the list leaves the suggestions in view
class WatchlistSuggestedStocksTest {
    companion object {
        private var server: BrokerServer? = null

        /** Before the Application is made, as the start command does, so every client the app builds uses the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            val folder = Paths.get(WatchlistSuggestedStocksTest::class.java.getResource("/broker/watchlist")!!.toURI())
            server = BrokerServer(folder, 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Test
    fun theEmptyWatchlistShowsTheSuggestedStocks() {
        // As in a new process: an earlier test's empty answer switches the suggestions off for the JVM's life.
        GroupUtil.setRecommendSuppressed(false)
        val host = StartApp.Host()
        host.launchApp()
        // The shared layer keeps the URLs of the JVM's first start, and an earlier test may have left one service only:
        // every service of the current environment at this stand-in.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() }) }
        var i = 0
        while (i++ < 300 && host.top() !is MainActivity) host.run(0.1)
        host.selectTab("quotes")
        i = 0
        while (i++ < 50 && host.visibleTexts().none { "0.75" in it }) host.run(0.2)
        val texts = host.visibleTexts()
        // Closing the page ends the footer's quote poll with it.
        host.top().finish()
        host.run(0.1)
        assertTrue(texts.toString(), "Acme Holdings" in texts)
        assertTrue(texts.toString(), texts.any { "0.75" in it })
    }
}
