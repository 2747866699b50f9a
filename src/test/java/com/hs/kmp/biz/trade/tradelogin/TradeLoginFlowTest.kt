/*
 * Runs trade login end to end against a local com.sun HttpServer. setUp points the Trade domain
 * for the current environment at that server. Each test fills bodies with the JSON a path should
 * return and calls TransLoginDSLStep or TransAPI. It then reads requests to see what was posted
 * and TransLoginDataManager to see the stored state. Both maps are shared between the server's
 * handler and the test, and clearLogin in setUp makes each test start logged out.
 */
package com.hs.kmp.biz.trade.tradelogin

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.baselib.cache.initHSCache
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.biz.trade.tradelogin.handler.TransLoginDSLStep
import com.hs.kmp.biz.trade.tradelogin.logindata.TransAPI
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Trade login through the login step and TransAPI against a server on this machine, which the
 * Trade url setting points at.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TradeLoginFlowTest {
    /**
     * Port 0 lets the OS pick a free port; setUp reads the chosen port back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Canned response per path; a path with no entry gets 404 with an empty body.
     */
    private val bodies = mutableMapOf<String, String>()
    /**
     * Last request body seen per path, so a test can inspect what the client posted or check that
     * a path was never hit.
     */
    private val requests = mutableMapOf<String, String>()

    @Before
    fun setUp() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        initHSCache(RuntimeEnvironment.getApplication())
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests[path] = exchange.requestBody.readBytes().decodeToString()
            val bytes = (bodies[path] ?: "").toByteArray()
            // A length of -1 tells HttpServer there is no body; 0 would instead mean a chunked
            // body of unknown length.
            exchange.sendResponseHeaders(if (path in bodies) 200 else 404, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The mapper is keyed by the current environment name, so the Trade domain resolves to the
        // local server whichever env the build uses.
        HSAppUrl.configDomains {
            it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Trade" to "http://127.0.0.1:${server.address.port}"))
        }
        // Drops any login left over from an earlier test, so the status assertions start from
        // logged out.
        TransLoginDataManager.clearLogin()
    }

    @After
    fun tearDown() {
        // stop(0) shuts the server down without waiting for open exchanges to finish.
        server.stop(0)
    }

    @Test
    fun passwordLoginMarksLoggedInAndClearLoginResetsIt() = runBlocking {
        // The data fields here are the ones read back below from TransLoginData.
        bodies["/stock/login"] = """{"ro":{"ok":true,"respCode":"10000000"},
            "data":{"isFirstLogin":"1","hkMarginStatus":"2","expiredTime":"1700000000000"}}"""

        val result = TransLoginDSLStep(LoginUIStyle.OVERLAYOUT, null, null)
            .requestForLogin(UserInputData.forPassword("secret"))

        assertTrue(result is Result.Success)
        val sent = requests["/stock/login"].orEmpty()
        // The password is sent encrypted, never as typed.
        assertFalse(sent.contains("secret"))
        // The posted body carries an apiVersion field next to the encrypted password.
        assertTrue(sent.contains("apiVersion"))
        assertTrue(TransLoginDataManager.getTransLoginStatus().isLoggedInFromServer)
        assertFalse(TransLoginDataManager.isLocked())
        val data = TransLoginDataManager.getTransLoginData()!!
        // isFirstLogin "1" is read as true.
        assertTrue(data.isFirstLogin)
        assertEquals("2", data.marginStatus.hkMarginStatus)
        // The expiredTime string is parsed into the Long biometricExpiredTime.
        assertEquals(1700000000000L, data.biometricExpiredTime)

        TransLoginDataManager.clearLogin()

        assertFalse(TransLoginDataManager.getTransLoginStatus().isLoggedInFromServer)
        assertNull(TransLoginDataManager.getTransLoginData())
    }

    @Test
    fun refusedLoginKeepsTheServerCodeAndLeavesTheStatus() = runBlocking {
        bodies["/stock/login"] = """{"ro":{"ok":false,"respCode":"E1001","respMsg":"wrong password"}}"""

        // performLogin returns a Failure whose error carries respCode and respMsg from the ro
        // block unchanged.
        val error = (TransLoginDSLStep(LoginUIStyle.OVERLAYOUT, null, null)
            .performLogin(UserInputData.forPassword("bad")) as Result.Failure).error

        assertEquals("E1001", error.code)
        assertEquals("wrong password", error.errorMessage)
        assertFalse(TransLoginDataManager.getTransLoginStatus().isLoggedInFromServer)
    }

    @Test
    fun checkLoginReadsTheServerStatusAndMapsOtherFailuresTo9999() = runBlocking {
        bodies["/stock/checkLogin"] = """{"ro":{"ok":true,"respCode":"10000000"},"data":{"isTradeLogin":true}}"""

        val status = (TransAPI().checkLogin() as Result.Success).value

        assertTrue(status.isTradeLogin)
        // isKickOff is absent from the body and reads as false.
        assertFalse(status.isKickOff)

        // An empty password never reaches the server.
        val error = (TransAPI().requestBondCheckPwd("") as Result.Failure).error
        // 9999 is the code for failures that are not a server refusal, here the check on the empty
        // password.
        assertEquals("9999", error.code)
        assertNull(requests["/stock/checkPwd"])
    }
}
