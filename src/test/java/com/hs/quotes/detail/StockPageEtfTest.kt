/*
 * Opens a guest's ETF page through StockPageHost against a BrokerServer on broker/stockpage-etf,
 * then goes to the company tab and its assets part. It checks the asset sections' texts and that
 * the numbered industry badges are painted in three distinct, non-zero colours. filled reads each
 * colour by drawing the badge's background onto a Canvas that records the paint colour of whatever
 * shape it is asked to draw.
 */
package com.hs.quotes.detail

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.widget.TextView
import brokerserver.BrokerServer
import com.hs.quotes.detail.config.TabHandler
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.nio.file.Paths

/**
 * A guest's Hong Kong ETF page (data folder `broker/stockpage-etf`: Acme Tracker Fund, 02800): the company tab's assets
 * part shows each section's classes with their shares, each numbered in a colour of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class StockPageEtfTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(StockPageEtfTest::class.java.getResource("/broker/stockpage-etf")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    /**
     * Built on first use from the class's server; the !! fails if startServer did not run.
     */
    private val page by lazy { StockPageHost(server!!) }

    /** The colour a drawable fills with as it draws. */
    private fun filled(d: Drawable): Int {
        // Stays 0 if the drawable draws none of the four recorded shapes, so 0 means "no fill".
        // When several shapes are drawn, the last one's colour wins.
        var colour = 0
        val canvas = object : Canvas() {
            override fun drawRect(r: RectF, paint: Paint) { colour = paint.color }
            override fun drawRoundRect(r: RectF, rx: Float, ry: Float, paint: Paint) { colour = paint.color }
            override fun drawOval(r: RectF, paint: Paint) { colour = paint.color }
            override fun drawPath(path: Path, paint: Paint) { colour = paint.color }
        }
        // Gives the drawable a non-empty 32×32 area; with empty bounds it would have nothing to
        // fill.
        d.setBounds(0, 0, 32, 32)
        d.draw(canvas)
        return colour
    }

    @Test
    fun theAssetsPartShowsEachClassNumberedInItsColour() {
        page.openSuggested("Acme Tracker Fund")
        page.tab(TabHandler.COMPANY)
        // The label is taken from the app's own string resource, so it matches whatever the page
        // shows for the current locale.
        page.click(page.host.app.getString(com.dordevo.quotes.R.string.qt_etf_data_assets))
        page.waitFor(10.0) { "Technology" in page.texts() }
        val texts = page.texts()
        // The industries' three badges, in the colours of their pie slices.
        val badges = page.byId("tv_index").filter { (it as TextView).text.toString() in listOf("1", "2", "3") }
            .map { filled(it.background) }
        // Read before close and asserted first, so an app error is reported ahead of the missing
        // texts it would cause.
        val failure = page.host.failure
        page.close()
        assertTrue("$failure", failure == null)
        assertTrue(texts.toString(), texts.containsAll(listOf("Equities", "96.50%", "Financials", "38.20%", "Technology", "Energy", "30.40%")))
        // Three badges in one colour would give a set of size 1; fewer than three badges found
        // also fails the size check.
        assertTrue(badges.toString(), badges.none { it == 0 } && badges.toSet().size == 3)
    }
}
