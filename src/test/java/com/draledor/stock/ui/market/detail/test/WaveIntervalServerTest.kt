package com.draledor.stock.ui.market.detail.test

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import chartentity.StockChartEntity
import com.dordevo.quotes.R
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The test pages' k-line servers: the wave-interval band between two dates, the trade-marker server's limit price label. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WaveIntervalServerTest {
    private fun bar(date: String) = StockQuote(date, "10", "10", "0", "0", "0", "", "", "")

    @Test
    fun theBandRunsFromTheStartToTheEndBar() {
        val app = RuntimeEnvironment.getApplication()
        val entity = IndexCandleEntity(arrayListOf(bar("2026-01-05"), bar("2026-01-06"), bar("2026-01-07"), bar("2026-01-08")), 10000, 0f)
        entity.cellTradeEntities = ArrayList(entity.allKlineTradeEntities)
        entity.minValueK = 0f
        entity.maxValueK = 20f
        val server = WaveIntervalServer(null, false, null, app)
        server.setData(entity)
        server.setDates("20260106", "20260108")
        server.setPrices(15f, 5f)
        val bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        val rect = RectF(0f, 0f, 400f, 200f)
        server.attach(Canvas(bitmap), StockChartEntity().apply { topRectMarginTop = 20f }, rect, rect, RectF(), 400f, 0f, 1f)
        server.drawExtra()
        val column = UiUtil.dipToPxInt(8).toFloat() // the k-line server's starting bar width
        val blue = app.getColor(R.color.hs_cm_blue)
        assertEquals(blue, bitmap.getPixel((column * 1 + 3).toInt(), 18)) // inside the band, past the start line
        assertNotEquals(blue, bitmap.getPixel((column * 3 + 6).toInt(), 18)) // right of the end bar
    }

    @Test
    fun theTradeMarkerServerLabelsTheUpperLimitPrice() {
        val app = RuntimeEnvironment.getApplication()
        val entity = IndexCandleEntity(arrayListOf(bar("2026-01-05")), 10000, 0f)
        entity.minValueK = 0f
        entity.maxValueK = 20f
        val server = TradeMarkerServer(null, false, null, app)
        server.setData(entity)
        server.setPrices(15f, 5f)
        val bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        val rect = RectF(0f, 0f, 400f, 200f)
        server.attach(Canvas(bitmap), StockChartEntity(), rect, rect, RectF(), 400f, 0f, 1f)
        server.drawExtra()
        // 15 of 0..20 is a quarter down the 200 px chart: the label's box starts at the left edge there
        assertEquals(app.getColor(R.color.hs_accent), bitmap.getPixel(0, 50))
    }
}
