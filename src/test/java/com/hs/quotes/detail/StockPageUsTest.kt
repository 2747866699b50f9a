package com.hs.quotes.detail

import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.draledor.stock.bean.UserBean
import com.draledor.stock.ui.login.LoginAction
import com.draledor.stock.ui.login.LoginController
import com.draledor.stock.ui.login.SmsLogin
import com.draledor.stock.ui.market.ProfileUI
import com.hs.quotes.detail.config.TabHandler
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * A guest's US stock page (data folder `broker/stockpage-us`: Orchard Computing, AAPL, with its option chain): the
 * options tab lists the chain's strikes, and the company tab's profile, then its full page, name each value. Logged in
 * (SMS) with all US quotes and the ArcaBook depth permission, the page shows the depth order book.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class StockPageUsTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(StockPageUsTest::class.java.getResource("/broker/stockpage-us")!!.toURI()), 0, 0).pointApp()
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

    /** The title of the row that shows this value (the profile rows' gsjj_tittle beside it). */
    private fun titleOf(value: String): String {
        val v = page.all().filterIsInstance<TextView>().first { it.text.toString() == value }
        var row = v.parent as android.view.View
        while (page.views(row).none { it.id == com.dordevo.quotes.R.id.gsjj_tittle }) row = row.parent as android.view.View
        return (page.views(row).first { it.id == com.dordevo.quotes.R.id.gsjj_tittle } as TextView).text.toString()
    }

    /**
     * From the app's start, the SMS login (all US quotes, ArcaBook depth): the stock's depth order book shows its bid and
     * ask rows (`/hq/queryDepthOrderBook`) and reloads once per 3 s interval while the page stays open.
     */
    @Test
    fun theDepthOrderBookShowsItsRowsAndReloadsOncePerInterval() {
        val printed = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) { console.write(b); synchronized(printed) { printed.write(b) } }
        }, true))
        val books = { synchronized(printed) { printed.toString() }.lines().count { it.startsWith("HTTP POST /hq/queryDepthOrderBook ") } }
        try {
            page.start()
            page.waitFor(30.0) { page.host.top() is MainActivity }
            LoginController.login(SmsLogin("HKG", "13800138000", "smstok", "1", object : LoginAction.LoginCallback {
                override fun onSuccess(bean: UserBean?) {}
                override fun onMessage(msg: String?) {}
                override fun onFailure(code: String?, msg: String?, e: Exception?) {}
            }))
            page.host.run(3.0)
            page.openSuggestedFromQuotes("Orchard Computing")
            // The depth book's rows, in its place on the quote tab (the ten-level stall above has rows of its own).
            val rows = { page.byId("deep").flatMap { page.views(it) }
                .filter { it.id == com.dordevo.quotes.R.id.current_price }.map { (it as TextView).text.toString() } }
            page.waitFor(10.0) { rows().containsAll(listOf("320.30", "320.50")) }
            val start = books()
            page.host.run(15.0)
            val reloads = books() - start
            val shown = rows()
            val failure = page.host.failure
            page.close()
            assertTrue("$failure", failure == null)
            assertTrue(shown.toString(), shown.containsAll(listOf("320.30", "320.20", "320.50", "320.60")))
            // 15 s is five intervals.
            assertTrue("depth order book reloads: $reloads", reloads in 3..7)
        } finally {
            System.setOut(console)
        }
    }

    @Test
    fun theOptionsTabListsTheChainsStrikes() {
        page.openSuggested("Orchard Computing")
        page.tab(TabHandler.OPTION)
        page.waitFor(10.0) { page.texts().containsAll(listOf("185", "190", "195")) }
        val texts = page.texts()
        page.close()
        assertTrue(texts.toString(), texts.containsAll(listOf("185", "190", "195", "7.15 / 12", "2.15 / 15")))
    }

    @Test
    fun theCompanyProfileAndItsFullPageNameEachValue() {
        page.openSuggested("Orchard Computing")
        page.tab(TabHandler.COMPANY)
        page.waitFor(10.0) { "Phones, computers and services" in page.texts() }
        val summary = listOf("Orchard Computing Inc.", "NASDAQ", "Phones, computers and services").map { titleOf(it) }
        // The profile's own "More", below its rows.
        val more = page.host.app.getString(com.dordevo.quotes.R.string.cm_more)
        page.tap(page.byId("more").first { it is TextView && it.text.toString() == more })
        page.waitFor(5.0) { page.host.top() is ProfileUI }
        page.waitFor(10.0) { "www.orchard.example" in page.texts() }
        val full = listOf("Technology", "www.orchard.example", "Phones, computers and services").map { titleOf(it) }
        page.close()
        assertEquals(listOf("Company name", "Market", "Business"), summary)
        assertEquals(listOf("Category", "Website", "Business"), full)
    }
}
