/*
 * Runs PrefApi.requestQueryPref against a BrokerServer that answers from JSON files in a temporary
 * folder, laid out as a method folder followed by the request path. The Quotation host is mapped
 * for the current environment, and the broker.http and broker.socket system properties are cleared
 * after each test so that no redirect outlives it. A file present for the path gives parsed
 * preferences, and a missing file gives null.
 */
package com.hs.kmp.biz.pref

import brokerserver.BrokerServer
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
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
import org.robolectric.annotation.Config

/** The quote host the domain settings name is repointed by the broker.http setting at the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrefApiTest {
    @get:Rule val data = TemporaryFolder()
    private lateinit var server: BrokerServer

    @Before
    fun start() {
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Quotation" to "https://quote.broker.example")) }
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun theClientParsesTheDataFileForItsPath() {
        // The file location POST/memberpref/batchQueryPref.json mirrors the request method and
        // path that the query uses.
        File(data.root, "POST/memberpref").mkdirs()
        File(data.root, "POST/memberpref/batchQueryPref.json").writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"","result":null},"data":{"data":[{"type":"colorMode","value":"1"}]}}"""
        )
        val pref = runBlocking { PrefApi.requestQueryPref(listOf("colorMode")) }
        assertEquals(listOf(DataBean("colorMode", "1")), pref?.data)
    }

    @Test
    fun withNoDataFileTheRequestFails() {
        assertNull(runBlocking { PrefApi.requestQueryPref(listOf("colorMode")) })
    }
}
