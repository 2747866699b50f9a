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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.nio.file.Paths

/**
 * A user with crypto quotes (`broker/stockpage-crypto`: the SMS login, the permission's crypto quotes, the crypto market
 * switched on) opens the suggested coin, Acme Coin: its order book shows the levels `/global/base/hq/queryOrderBooks`
 * sends, and its company tab names each line of the coin's profile (`/global/base/hq/introduction`).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class StockPageCryptoTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(StockPageCryptoTest::class.java.getResource("/broker/stockpage-crypto")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private val page by lazy { StockPageHost(server!!) }

    /** The user and the quote permissions stay with the process: a later test starts as a guest. */
    @After
    fun logout() {
        HSUserManager.currentUser = null
        var bit = 2
        while (bit > 0) {
            PermissionManager.instance.updatePermissionWithoutNotify(PermissionType.getPermissionType(bit), false)
            bit = bit shl 1
        }
    }

    private fun openCoin() {
        page.start()
        page.waitFor(30.0) { page.host.top() is MainActivity }
        LoginController.login(SmsLogin("HKG", "13800138000", "smstok", "1", object : LoginAction.LoginCallback {
            override fun onSuccess(bean: UserBean?) {}
            override fun onMessage(msg: String?) {}
            override fun onFailure(code: String?, msg: String?, e: Exception?) {}
        }))
        page.host.run(3.0)
        page.openSuggestedFromQuotes("Acme Coin")
    }

    /** One login a test JVM: the order book, then the company tab, on one visit. */
    @Test
    fun theOrderBookShowsTheCoinsLevelsAndItsCompanyTabNamesEachLineOfItsProfile() {
        openCoin()
        val prices = { page.byId("current_price").map { (it as TextView).text.toString() } }
        page.waitFor(10.0) { "97010.00" in prices() }
        val shown = prices()
        val quantities = page.byId("current_number").map { (it as TextView).text.toString() }
        page.tab(TabHandler.COMPANY)
        page.waitFor(10.0) { "SHA-256" in page.texts() }
        val rows = page.byId("gsjj_tittle").map { t ->
            (t as TextView).text.toString() to ((t.parent as android.view.ViewGroup).findViewById<TextView>(com.dordevo.quotes.R.id.gsjj_content)?.text?.toString())
        }
        val failure = page.host.failure
        page.close()
        assertTrue("$failure", failure == null)
        assertTrue(shown.toString(), shown.containsAll(listOf("96990.00", "96980.00", "97010.00", "97020.00")))
        assertTrue(quantities.toString(), quantities.containsAll(listOf("0.52", "1.30", "0.75", "2.10")))
        assertEquals(rows.toString(), 9, rows.size)
        assertTrue(rows.toString(), ("Max supply" to "42,000,000") in rows && ("Core algorithm" to "SHA-256") in rows)
    }
}
