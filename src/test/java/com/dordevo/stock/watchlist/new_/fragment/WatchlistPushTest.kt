package com.dordevo.stock.watchlist.new_.fragment

import brokerserver.BrokerServer
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.biz.socket.SocketManager
import com.dordevo.app_core.main.MainActivity
import com.draledor.stock.bean.UserBean
import com.draledor.stock.ui.login.LoginAction
import com.draledor.stock.ui.login.LoginController
import com.draledor.stock.ui.login.SmsLogin
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import java.io.PrintStream
import java.nio.file.Paths

/**
 * With the data folder `broker/push`: after an SMS login the push channel connects to the stand-in's socket
 * (`broker.socket`), the watchlist's stock is subscribed, and the stand-in's quote notify for it (341.200 against a
 * previous close of 325.000), carrying the session type (mktTmType) and the fields after it as a quote push does,
 * shows in its row; with both channels up, no reconnecting notice shows. The page's 3-second refreshes keep the stock
 * subscribed (no unsubscribe of it goes out) and repaint its row with the refreshed quote (the stand-in's 330.000).
 */
@RunWith(RobolectricTestRunner::class)
class WatchlistPushTest {
    companion object {
        private var server: BrokerServer? = null
        private val SERVICES = listOf("Main", "Quotation", "GlobalQuotation", "Gateway", "Trade", "Finance", "Fintools", "UBA", "ExtPlatform", "ExtNews")

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(WatchlistPushTest::class.java.getResource("/broker/push")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // The push socket stays with the process: closed before its stand-in goes.
            SocketManager.stop()
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Test
    fun aQuoteNotifyChangesTheWatchlistRow() {
        val host = StartApp.Host()
        host.launchApp()
        // The shared layer takes its domains at the JVM's first app start (and other tests replace them): all to this stand-in.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to SERVICES.associateWith { "" }) }
        var i = 0
        while (i++ < 300 && host.top() !is MainActivity) host.run(0.1)
        host.selectTab("quotes")
        val requests = StringBuffer()
        val stdout = System.out
        System.setOut(object : PrintStream(stdout, true) {
            override fun println(x: String?) { requests.append(x).append('\n'); super.println(x) }
        })
        LoginController.login(SmsLogin("HKG", "13800138000", "smstok", "1", object : LoginAction.LoginCallback {
            override fun onSuccess(bean: UserBean?) {}
            override fun onMessage(msg: String?) {}
            override fun onFailure(code: String?, msg: String?, e: Exception?) {}
        }))
        i = 0
        while (i++ < 150 && "341.200" !in host.visibleTexts()) host.run(0.1)
        val texts = host.visibleTexts()
        // The check of both channels, 5 s after the login, finds them connected: no reconnecting notice; by then a
        // refresh has repainted the row with its quote.
        host.run(5.0)
        val later = host.visibleTexts()
        host.run(2.0)
        host.top().finish()
        host.run(0.1)
        System.setOut(stdout)
        assertTrue(texts.toString(), "Tencent" in texts && "341.200" in texts && "+4.98%" in texts)
        assertTrue(later.toString(), later.none { "reconnecting" in it } && "330.000" in later)
        val unsubscribed = requests.lines().filter { it.startsWith("SOCKET PushunsubscribeRequestMsgType") && "00700" in it }
        assertTrue(unsubscribed.toString(), unsubscribed.isEmpty())
    }
}
