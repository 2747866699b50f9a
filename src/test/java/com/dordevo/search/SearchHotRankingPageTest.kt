package com.dordevo.search

import brokerserver.BrokerServer
import com.hs.kmp.biz.net.HSAppUrl
import com.dordevo.app_core.main.MainActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.io.File

/**
 * From the app's start, the search page opens on its history page with the hot-search ranking the stand-in sends (the ranking's
 * layout inflates, and the page's keyword runnable finds its view and stops re-posting, so the looper goes idle).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class SearchHotRankingPageTest {
    companion object {
        @get:ClassRule @JvmStatic
        val data = TemporaryFolder()
        private var server: BrokerServer? = null

        /** The stand-in starts before the Application (as in the start runner), which points the app's domains at it. */
        @BeforeClass @JvmStatic
        fun startServer() {
            File(data.root, "POST/hotStockRank/hotSearchRankListV2.json").apply { parentFile!!.mkdirs() }.writeText(
                "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                    "\"data\":{\"stockList\":[{\"rank\":\"1\",\"stockName\":\"Acme Holdings\",\"stockCode\":\"00700\",\"dataType\":\"10000\"," +
                    "\"text\":\"Results beat estimates\"}]}}"
            )
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
            // The shared layer's domains are set once per process (at the first app start in this JVM): point them here too.
            HSAppUrl.urlMap = HSAppUrl.urlMap?.mapValues { (_, urls) -> urls.mapValues { server!!.httpUrl() } }
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Test
    fun theHistoryPageShowsTheHotSearchRanking() {
        val host = StartApp.Host()
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        host.open(SearchActivity::class.java.name, emptyMap())
        for (i in 0 until 100) { if ("Results beat estimates" in host.visibleTexts()) break; host.run(0.1) }
        assertTrue(host.top() is SearchActivity)
        val texts = host.visibleTexts()
        assertTrue(texts.toString(), "Acme Holdings" in texts && "Results beat estimates" in texts)
    }
}
