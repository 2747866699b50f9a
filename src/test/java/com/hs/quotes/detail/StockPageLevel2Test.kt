package com.hs.quotes.detail

import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.draledor.stock.bean.UserBean
import com.draledor.stock.ui.login.LoginAction
import com.draledor.stock.ui.login.LoginController
import com.draledor.stock.ui.login.SmsLogin
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.detail.config.TabHandler
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.nio.file.Paths

/**
 * A user with Hong Kong level-2 quotes (`broker/stockpage`: the SMS login, `/hqPermission/aggregation` giving LV2) opens
 * the suggested stock: its order book shows the levels the broker sends (`/hq/queryTenLevel`: bids, no ask), an empty
 * one as "--".
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class StockPageLevel2Test {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(StockPageLevel2Test::class.java.getResource("/broker/stockpage")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    /** What the stand-in prints of each request it gets (`HTTP POST <path> ...`). */
    private val printed = ByteArrayOutputStream()
    private val console = System.out

    @Before
    fun listen() {
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) { console.write(b); synchronized(printed) { printed.write(b) } }
        }, true))
    }

    private fun requests(path: String) = synchronized(printed) { printed.toString() }.lines().count { it.startsWith("HTTP POST $path ") }

    /** The user and the quote permissions stay with the process: a later test starts as a guest. */
    @After
    fun logout() {
        System.setOut(console)
        HSUserManager.currentUser = null
        var bit = 2
        while (bit > 0) {
            PermissionManager.instance.updatePermissionWithoutNotify(PermissionType.getPermissionType(bit), false)
            bit = bit shl 1
        }
    }

    /** From the app's start, the SMS login, then the suggested stock's page. */
    private fun openLoggedIn(): StockPageHost {
        val page = StockPageHost(server!!)
        page.start()
        page.waitFor(30.0) { page.host.top() is MainActivity }
        LoginController.login(SmsLogin("HKG", "13800138000", "smstok", "1", object : LoginAction.LoginCallback {
            override fun onSuccess(bean: UserBean?) {}
            override fun onMessage(msg: String?) {}
            override fun onFailure(code: String?, msg: String?, e: Exception?) {}
        }))
        page.host.run(3.0)
        page.openSuggestedFromQuotes("Acme Holdings")
        return page
    }

    @Test
    fun theLevel2OrderBookShowsItsLevels() {
        val page = openLoggedIn()
        val prices = { page.byId("current_price").map { (it as TextView).text.toString() } }
        page.waitFor(10.0) { "320.200" in prices() }
        val shown = prices()
        val failure = page.host.failure
        page.close()
        assertTrue("$failure", failure == null)
        // The bids came, no ask: the ask side's level shows empty.
        assertTrue(shown.toString(), "320.200" in shown && "--" in shown)
    }

    /**
     * With the push access points known (the ip list), the order book and the tick list each reload once per 3 s
     * interval while the page stays open, and the Analysis tab's brokers still come.
     */
    @Test
    fun theOrderBookAndTicksReloadOncePerIntervalAndTheAnalysisTabFills() {
        val page = openLoggedIn()
        val books = requests("/hq/queryTenLevel")
        val ticks = requests("/hq/queryHqTradeData")
        page.host.run(15.0)
        val bookReloads = requests("/hq/queryTenLevel") - books
        val tickReloads = requests("/hq/queryHqTradeData") - ticks
        page.tab(TabHandler.ANALYSIS)
        page.waitFor(10.0) { "Acme Securities" in page.texts() }
        val texts = page.texts()
        val failure = page.host.failure
        page.close()
        assertTrue("$failure", failure == null)
        // 15 s is five intervals.
        assertTrue("order book reloads: $bookReloads", bookReloads in 3..7)
        assertTrue("tick list reloads: $tickReloads", tickReloads in 3..7)
        assertTrue(texts.toString(), "Acme Securities" in texts)
    }
}
