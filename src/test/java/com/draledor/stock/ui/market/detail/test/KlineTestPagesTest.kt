/*
 * Opens the touch and drag k-line test pages for one stock, with a broker server answering three
 * k-line rows. For each page it checks which chart server the page installs and that the server
 * received all three rows. open writes the answer and builds CommonActivity around the page with
 * the stock in its bundle. It then polls the main view's base draw server until that server
 * reports data. stop restores the debug flag, closes the server and clears the broker properties.
 */
package com.draledor.stock.ui.market.detail.test

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.quotes.R
import com.draledor.activity.CommonActivity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer
import com.draledor.stock.ui.widget.kChart.views.MultiStockView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The k-line test pages load the stock's k-line and hand it to their chart's server. */
@RunWith(RobolectricTestRunner::class)
class KlineTestPagesTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null
    /**
     * Read when the instance is made, before open sets the flag to true.
     */
    private val debugMode = AppConfig.isDebugMode

    @After
    fun stop() {
        AppConfig.isDebugMode = debugMode
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    /** Opens the page for 00700 with the server's three bars and returns its chart's server once it holds data. */
    private fun open(page: Class<out Fragment>): AbstractChartServer<*> {
        // Three rows that differ only in the day; each carries nine string fields.
        val rows = (1..3).joinToString(",") { "[\"2026-01-0$it\",\"10\",\"11\",\"12\",\"9\",\"100\",\"1000\",\"0\",\"0\"]" }
        // writeText does not create missing directories, so the parent directories are made first.
        File(data.root, "POST/hq/queryKline.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":{\"preClosePrice\":\"10\",\"tradeData\":[$rows]}}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true
        val app = RuntimeEnvironment.getApplication()
        // The stock reaches the page under the stock_base_info key, the same key the fragment
        // tests in this package use.
        val args = Bundle().apply { putParcelable("stock_base_info", StockBaseInfo("Tencent", "00700", 10000)) }
        val activity = Robolectric.buildActivity(
            CommonActivity::class.java,
            CommonActivity.ActivityBuilder().setTargetClass(page).setBundle(args).setTitleBar(true).createIntent(app)
        ).setup().get()
        // This same server object is polled and returned. If it never reports data within 100
        // passes of 50 ms, it comes back empty and the size checks fail.
        val chart = activity.findViewById<MultiStockView>(R.id.main_view).quotaView.baseDrawServer
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (chart.hasData()) break
            Thread.sleep(50)
        }
        return chart
    }

    @Test
    fun theTouchPageChartGetsTheKline() {
        val chart = open(TouchFragment::class.java)
        assertTrue(chart is TradeMarkerServer)
        // One entity per answered row, so three.
        assertEquals(3, (chart.data as IndexCandleEntity).allKlineTradeEntities.size)
    }

    @Test
    fun theDragPageChartGetsTheKline() {
        val chart = open(DragFragment::class.java)
        // The drag page installs a different server class from the touch page, but both receive
        // the same three rows.
        assertTrue(chart is LimitPriceServer)
        assertEquals(3, (chart.data as IndexCandleEntity).allKlineTradeEntities.size)
    }
}
