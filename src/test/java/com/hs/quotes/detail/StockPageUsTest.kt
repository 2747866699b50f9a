package com.hs.quotes.detail

import android.widget.TextView
import brokerserver.BrokerServer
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
import java.nio.file.Paths

/**
 * A guest's US stock page (data folder `broker/stockpage-us`: Orchard Computing, AAPL, with its option chain): the
 * options tab lists the chain's strikes, and the company tab's profile, then its full page, name each value.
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
