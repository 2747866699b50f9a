/*
 * Runs the crypto relation request against a local server and checks that the related security
 * codes are read, in order, from the answer's data array. Setup initializes the Android config,
 * points the app at the server, and maps the GlobalQuotation domain for the current environment so
 * HSAppUrl.GlobalHq has a host. The two cases differ only in the fifth constructor argument and in
 * how many rows the answer holds.
 */
package com.dordevo.quotes.ui.detail.center

import brokerserver.BrokerServer
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.datacenter.config.DcReadStrategyType
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The crypto relation request posts its parameters to the global quote service and reads the related stocks from the answer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CryptoRelationRequestProviderTest {
    @get:Rule val data = TemporaryFolder()
    private lateinit var server: BrokerServer

    @Before
    fun start() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // The mapper is keyed by the environment's name, so the entry is made for whichever env
        // ApplicationConfig currently reports.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("GlobalQuotation" to "https://quote.broker.example")) }
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun theRelatedStocksComeFromTheAnswer() {
        File(data.root, "POST/hq/queryCryptoRelation.json").apply { parentFile.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"","result":null},"data":[{"securityCode":"MSTR","dataType":"20000"},{"securityCode":"COIN","dataType":"20000"}]}"""
        )
        val related = runBlocking {
            // ONLY_SERVER keeps any cached answer from deciding the result.
            CryptoRelationRequestProvider(HSAppUrl.GlobalHq, "/hq/queryCryptoRelation", mapOf("securityCode" to "BTC"), null, false, null)
                .config { readStrategy = DcReadStrategyType.ONLY_SERVER }.requestSuspend()
        }
        // The ?. turns a null result into a mismatch against the list rather than an exception.
        assertEquals(listOf("MSTR", "COIN"), related?.map { it.securityCode })
    }

    @Test
    fun theRelatedStocksComeFromTheAnswerWhenEnabled() {
        File(data.root, "POST/hq/queryCryptoRelation.json").apply { parentFile.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"","result":null},"data":[{"securityCode":"MSTR","dataType":"20000"}]}"""
        )
        val related = runBlocking {
            CryptoRelationRequestProvider(HSAppUrl.GlobalHq, "/hq/queryCryptoRelation", mapOf("securityCode" to "BTC"), null, true, null)
                .config { readStrategy = DcReadStrategyType.ONLY_SERVER }.requestSuspend()
        }
        assertEquals(listOf("MSTR"), related?.map { it.securityCode })
    }
}
