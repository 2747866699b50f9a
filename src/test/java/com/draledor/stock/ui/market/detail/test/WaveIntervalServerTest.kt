/*
 * Draws two of the test pages' k-line servers straight onto recording canvases, with no activity
 * or network. Each test builds an IndexCandleEntity from bars that share one price and sets its
 * value range to 0..20. It attaches the server to a 400 by 200 rectangle and calls drawExtra.
 * Rects is also used by the bar page test to count drawn rectangles by colour.
 */
package com.draledor.stock.ui.market.detail.test

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import chartentity.StockChartEntity
import com.dordevo.quotes.R
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The test pages' k-line servers: the wave-interval band between two dates, the trade-marker server's limit price label. */
@RunWith(RobolectricTestRunner::class)
class WaveIntervalServerTest {
    /** Keeps each drawn rectangle with its paint colour. */
    class Rects : Canvas() {
        /**
         * Each rect is stored with the paint's colour read at call time, since the same paint may
         * be changed before the next call.
         */
        val drawn = mutableListOf<Pair<RectF, Int>>()
        override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
            drawn.add(RectF(left, top, right, bottom) to paint.color)
        }
    }

    /**
     * Every field except the date is the same for each bar.
     */
    private fun bar(date: String) = StockQuote(date, "10", "10", "0", "0", "0", "", "", "")

    @Test
    fun theBandRunsFromTheStartToTheEndBar() {
        val app = RuntimeEnvironment.getApplication()
        val entity = IndexCandleEntity(arrayListOf(bar("2026-01-05"), bar("2026-01-06"), bar("2026-01-07"), bar("2026-01-08")), 10000, 0f)
        // The visible cell list is set to all four bars, so bar positions are counted from the
        // first bar.
        entity.cellTradeEntities = ArrayList(entity.allKlineTradeEntities)
        entity.minValueK = 0f
        entity.maxValueK = 20f
        val server = WaveIntervalServer(null, false, null, app)
        server.setData(entity)
        // The dates are given in compact form while the bars carry dashed dates; they pick the
        // second and fourth bars as the band's ends.
        server.setDates("20260106", "20260108")
        server.setPrices(15f, 5f)
        val canvas = Rects()
        val rect = RectF(0f, 0f, 400f, 200f)
        server.attach(canvas, StockChartEntity().apply { topRectMarginTop = 20f }, rect, rect, RectF(), 400f, 0f, 1f)
        server.drawExtra()
        val column = UiUtil.dipToPxInt(8).toFloat() // the k-line server's starting bar width
        // With bar width w, the second bar starts at w and the fourth at 3w, so the band spans x
        // from w to 3w. Its height, 0 to 20, matches the topRectMarginTop set on the chart entity.
        val band = RectF(column, 0f, column * 3, 20f)
        // The drawn list is the failure message, so a miss shows every rectangle and colour that
        // was drawn.
        assertTrue(canvas.drawn.toString(), canvas.drawn.contains(band to app.getColor(R.color.hs_cm_blue)))
    }

    @Test
    fun theTradeMarkerServerLabelsTheUpperLimitPrice() {
        val app = RuntimeEnvironment.getApplication()
        val entity = IndexCandleEntity(arrayListOf(bar("2026-01-05")), 10000, 0f)
        entity.minValueK = 0f
        // A 0..20 range over the 200 px height makes each price unit 10 px.
        entity.maxValueK = 20f
        val server = TradeMarkerServer(null, false, null, app)
        server.setData(entity)
        server.setPrices(15f, 5f)
        val canvas = Rects()
        val rect = RectF(0f, 0f, 400f, 200f)
        server.attach(canvas, StockChartEntity(), rect, rect, RectF(), 400f, 0f, 1f)
        server.drawExtra()
        // 15 of 0..20 is a quarter down the 200 px chart: the label's box starts at the left edge around y 50
        assertTrue(canvas.drawn.toString(), canvas.drawn.any { (r, color) -> r.left == 0f && r.top < 50f && r.bottom > 50f && color == app.getColor(R.color.hs_accent) })
    }

    @Test
    fun theTradeMarkerServerDrawsTheUpperLimitLineInTheAccentColourOnEveryFrame() {
        val app = RuntimeEnvironment.getApplication()
        val entity = IndexCandleEntity(arrayListOf(bar("2026-01-05")), 10000, 0f)
        entity.minValueK = 0f
        entity.maxValueK = 20f
        val server = TradeMarkerServer(null, false, null, app)
        server.setData(entity)
        server.setPrices(15f, 5f)
        val lines = mutableListOf<Int>()
        // Records only the colour of each path, in drawing order; no geometry is kept.
        val canvas = object : Canvas() {
            override fun drawPath(path: Path, paint: Paint) {
                lines.add(paint.color)
            }
        }
        val rect = RectF(0f, 0f, 400f, 200f)
        server.attach(canvas, StockChartEntity(), rect, rect, RectF(), 400f, 0f, 1f)
        server.drawExtra()
        // Drawing twice checks that the second frame starts again in the accent colour, rather
        // than keeping the colour the first frame ended with.
        server.drawExtra()
        // each frame draws the upper limit line, then the lower one
        val accent = app.getColor(R.color.hs_accent)
        val blue = app.getColor(R.color.hs_cm_blue)
        assertEquals(listOf(accent, blue, accent, blue), lines)
    }
}
