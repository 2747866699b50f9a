/*
 * Drives the presenter built by ExploreRankingModule against a local HTTP server that answers
 * every /hq request with the same two-row list. The Quotation host is mapped to that server for
 * the current environment. Setup initialises AndroidConfig and the cache with the Robolectric
 * application before the presenter is created. The test waits on uiState for a loaded, non-empty
 * state, then checks the request sent, the rows and fields shown, and the types offered for the US
 * market.
 */
package com.hs.kmp.biz.quote.explore.ranking

import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.baselib.cache.initHSCache
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.biz.quote.explore.ranking.di.ExploreRankingModule
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankFieldKey
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The explore ranking card: the presenter the module builds loads a market's list from the quote server on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExploreRankingPresenterTest {
    /**
     * Port 0 picks a free port. JUnit creates a new instance for each test, so each test gets its
     * own server, which is stopped afterwards.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * The path and body of every request, in order, so the test can assert that exactly one
     * request was made.
     */
    private val paths = mutableListOf<String>()
    private val bodies = mutableListOf<String>()

    @Before
    fun setUp() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        initHSCache(RuntimeEnvironment.getApplication())
        server.createContext("/hq") { exchange ->
            paths += exchange.requestURI.path
            bodies += exchange.requestBody.readBytes().decodeToString()
            // The second row gives name rather than securityName, and both names still end up as
            // row names.
            val bytes = """{"ro":{"ok":true,"respCode":"10000000"},"data":[
                {"securityCode":"00700","securityName":"Tencent","dataType":"10000","lastPrice":"400.2","highAndLowLimited":"1.5"},
                {"securityCode":"09988","name":"Alibaba","dataType":"10000","lastPrice":"80","highAndLowLimited":"-0.4"}]}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        HSAppUrl.configDomains {
            it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Quotation" to "http://127.0.0.1:${server.address.port}"))
        }
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun hkGainersLoadFromTheQuoteListAndUsSessionTypesNeedPermission() = runBlocking {
        val presenter = ExploreRankingModule.createPresenter(null)
        presenter.selectMarket(ExploreRankMarket.HK)
        // Waits for the first state that has finished loading and holds rows. withTimeout ends the
        // test after 10 seconds if that state never comes.
        val state = withTimeout(10_000) { presenter.uiState.first { !it.isLoading && it.rows.isNotEmpty() } }

        assertEquals(listOf("/hq/queryAllHQDetail"), paths)
        assertTrue(bodies[0].contains("listType") && bodies[0].contains("highAndLowLimited"))
        assertEquals(ExploreRankType.GAINERS, state.currentType)
        assertEquals(listOf("Tencent", "Alibaba"), state.rows.map { it.name })
        // hasMore is false after this two-row reply.
        assertFalse(state.hasMore)
        assertEquals(listOf(ExploreRankFieldKey.NAME_CODE, ExploreRankFieldKey.LAST_PRICE, ExploreRankFieldKey.CHANGE_RATE), state.cardFields)

        // Without US real-time permission the pre-market and after-hours lists are not offered.
        presenter.selectMarket(ExploreRankMarket.US)
        val us = presenter.uiState.value.availableTypes
        assertFalse(ExploreRankType.PRE_MARKET in us || ExploreRankType.AFTER_HOURS in us)
        presenter.close()
    }
}
