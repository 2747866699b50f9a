/*
 * Calls SearchApiWork.searchStock against a local HttpServer registered for /help/search/tab/stock
 * and mapped as the Main domain for the current environment. Each test sets body to the JSON the
 * server returns. The handler records the request body in keyword and replies with status 200
 * whatever body holds, so a refusal shows only in the ro block.
 */
package com.hs.kmp.bizsearch.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Stock search through SearchApiWork against a server on this machine, which the Platform url
 * setting points at.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchApiWorkTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Response JSON for the next request, set by each test before it calls searchStock.
     */
    private var body = ""
    /**
     * Raw request body of the last search, checked for the search term.
     */
    private var keyword: String? = null

    @Before
    fun setUp() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        server.createContext("/help/search/tab/stock") { exchange ->
            keyword = exchange.requestBody.readBytes().decodeToString()
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        HSAppUrl.configDomains {
            it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Main" to "http://127.0.0.1:${server.address.port}"))
        }
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun searchStockGivesTheMatchesAndMarksOptions() = runBlocking {
        body = """{"ro":{"ok":true,"respCode":"10000000"},"data":{"items":[
            {"securityCode":"AAPL","dataType":"20000","name":"Apple","matchType":"1"},
            {"securityCode":"AAPL250620C200000","dataType":"20003","zdataType":"20000"},
            {"securityCode":"00700","zdataType":"20003"}]}}"""

        val items = (SearchApiWork.searchStock("AAPL") as Result.Success).value.items!!

        assertEquals(true, keyword?.contains("AAPL"))
        // Items keep the server's order, including the last one, which has no dataType and no
        // name.
        assertEquals(listOf("AAPL", "AAPL250620C200000", "00700"), items.map { it.securityCode })
        assertEquals("1", items[0].matchType)
        // The second item has no name field, so name is null rather than an empty string.
        assertNull(items[1].name)
        // Only dataType tells an option apart; zdataType is not looked at.
        assertEquals(listOf(false, true, false), items.map { it.isOption() })
    }

    @Test
    fun aRefusedSearchKeepsTheServerCode() = runBlocking {
        body = """{"ro":{"ok":false,"respCode":"E0001","respMsg":"busy"}}"""

        val error = (SearchApiWork.searchStock("AAPL") as Result.Failure).error

        // respCode and respMsg pass through as the error's code and message.
        assertEquals("E0001", error.code)
        assertEquals("busy", error.errorMessage)
    }
}
