/*
 * Runs QuoteDC requesters against BrokerServer, which answers each POST from a JSON file that
 * answer writes into the temporary folder. Each test writes its file first, then sets the
 * ONLY_SERVER read strategy on the request and waits on requestSuspend. The last test writes no
 * file and checks that the request gives null.
 */
package com.hs.kmp.biz.quote.provider

import brokerserver.BrokerServer
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.model.StockParam
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The quote data layer's requesters against the stand-in broker server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuoteDcTest {
    @get:Rule val data = TemporaryFolder()
    /**
     * Created in start before every test, and closed in stop.
     */
    private lateinit var server: BrokerServer

    @Before
    fun start() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        // Both ports are 0.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // Only the Quotation domain is configured, because only quote requesters are used here.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Quotation" to "https://quote.broker.example")) }
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    /**
     * Wraps the body in a success envelope and writes it to POST/<path>.json, creating the
     * folders; calling it again with the same path overwrites the file.
     */
    private fun answer(path: String, body: String) {
        File(data.root, "POST/$path.json").apply { parentFile.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"","result":null},"data":$body}"""
        )
    }

    @Test
    fun aBasicQuoteRowBecomesOneQuoteOfItsType() {
        // Every entry is already a quoted JSON string, so joining them gives a JSON array of 58
        // strings; index 8 carries the last price asserted below.
        val row = MutableList(58) { "\"\"" }.also { it[0] = "\"00700\""; it[2] = "\"10000\""; it[6] = "\"12\""; it[8] = "\"11\"" }
        answer("hqBasic/queryBasic", row.joinToString(",", "[", "]"))
        val quotes = runBlocking {
            // The row's code and type columns give one quote with code 00700.
            QuoteDC.get().queryBasic("00700", "10000").config { readStrategy = DcReadStrategyType.ONLY_SERVER }.requestSuspend()
        }
        assertEquals(listOf("00700"), quotes?.map { it.securityCode })
        assertEquals("11", quotes?.single()?.lastPrice)
    }

    @Test
    fun simpleQuotesAreReadForEveryRequestedCode() {
        answer("hq/querySimpleBySecurityCodes", """[{"securityCode":"AAPL","dataType":"20000","lastPrice":"190.1"},{"securityCode":"00700","dataType":"10000","lastPrice":"380"}]""")
        val quotes = runBlocking {
            QuoteDC.get().querySimple(listOf(StockParam("AAPL", "20000"), StockParam("00700", "10000")))
                .config { readStrategy = DcReadStrategyType.ONLY_SERVER }.requestSuspend()
        }
        // Prices come back in the order of the response rows.
        assertEquals(listOf("190.1", "380"), quotes?.map { it.lastPrice })
    }

    @Test
    fun withNoAnswerTheQuoteRequestGivesNothing() {
        // No answer file exists for this path, and the request yields null rather than throwing.
        assertNull(runBlocking {
            QuoteDC.get().querySimple(listOf(StockParam("AAPL", "20000"))).config { readStrategy = DcReadStrategyType.ONLY_SERVER }.requestSuspend()
        })
    }
}
