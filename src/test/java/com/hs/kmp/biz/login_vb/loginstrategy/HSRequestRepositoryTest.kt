/*
 * Runs HSRequestRepository against an HTTP server on a free local port, with the Gateway host for
 * the current environment mapped to that server. Each test sets the JSON in reply and then reads
 * back the path and body the server recorded. A reply with ok false surfaces as HsNetworkException
 * carrying the server's code and message.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.datacenter.HsNetworkException
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The gateway is whatever host the domain settings name: here a server on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HSRequestRepositoryTest {
    private lateinit var server: HttpServer
    /**
     * The JSON body the handler sends for every request. It is set before the call under test.
     */
    private var reply = ""
    /**
     * The path and body of the last request the handler saw. Each call overwrites them.
     */
    private var path = ""
    private var body = ""

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, which is read back later from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            path = exchange.requestURI.path
            body = exchange.requestBody.readBytes().decodeToString()
            val bytes = reply.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Only the Gateway entry is mapped, under the name of the current environment, so
        // repository requests reach this server.
        HSAppUrl.configDomains {
            it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Gateway" to "http://127.0.0.1:${server.address.port}"))
        }
    }

    @After
    fun stop() {
        server.stop(0)
    }

    @Test
    fun logoutPostsToTheGatewayAndReadsTheDataField() {
        reply = """{"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"","result":null},"data":{"logoutResult":true}}"""
        val result = runBlocking { HSRequestRepository.logout() }
        assertEquals("/std-passport/login/logout", path)
        assertTrue(body, body.contains("deviceType"))
        assertEquals(true, result?.logoutResult)
    }

    @Test
    fun aLoginAnsweredWithoutAUserLetsTheNextLoginThrough() {
        runBlocking { resetLoginState() }
        reply = """{"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"","result":null}}"""
        // A reply with ro.ok true but no data field yields null, not an error.
        assertNull(runBlocking { HSRequestRepository.hsNoPWDLogin("88001", "pw") })
        reply = """{"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"sid1","result":null},"data":{"sid":"sid1"}}"""
        // resetLoginState is called before the first login and after the second, so the test
        // leaves no login state behind it.
        val user = runBlocking { HSRequestRepository.hsNoPWDLogin("88001", "pw").also { resetLoginState() } }
        assertEquals("sid1", user?.sid)
    }

    @Test
    fun aRefusedReplyFailsWithTheServersCode() {
        reply = """{"ro":{"ok":false,"respCode":"2001","respMsg":"expired","respTime":"","sid":"","result":null}}"""
        try {
            runBlocking { HSRequestRepository.logout() }
            fail("logout should fail")
        } catch (e: HsNetworkException) {
            assertEquals("2001", e.code)
            assertEquals("expired", e.msg)
        }
    }
}
