/*
 * Exercises CommonMultiKlineServer.drawSubScale through a subclass that exposes it and the
 * protected centerLabelPaint. It draws onto a Canvas subclass that counts drawPath calls and keeps
 * the last paint colour. Each entity has three main quotes and one or two VisibleDataSets of three
 * quotes, with the right axis fixed at 0 to 20. setData must run before drawing so the server
 * holds the entity and its extra sets.
 */
package com.hs.kchart.server

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import chart.dataset.VisibleDataSet
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MultiCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The multi k-line server draws each visible extra data set as one line on the right axis. */
@RunWith(RobolectricTestRunner::class)
class CommonMultiKlineServerTest {
    private class Probe : CommonMultiKlineServer<MultiCandleEntity<StockQuote, VisibleDataSet<StockQuote>>>() {
        fun lines(canvas: Canvas, rect: RectF) = drawSubScale(canvas, rect)
        fun labelPaint(): Paint = centerLabelPaint
    }

    /**
     * A Canvas with no bitmap behind it records calls without drawing any pixels.
     */
    private class Lines : Canvas() {
        var paths = 0
        var color = 0
        override fun drawPath(path: Path, paint: Paint) {
            paths++
            color = paint.color
        }
    }

    private fun quote(value: Float) = StockQuote("", "", "", "0", "0", "0", "", "", "").apply { numericValue = value }

    private fun set() = VisibleDataSet<StockQuote>().apply { cellTradeEntities = listOf(quote(5f), quote(15f), quote(10f)) }

    @Test
    fun eachDataSetIsDrawnAsALine() {
        val entity = MultiCandleEntity(arrayListOf(quote(1f), quote(2f), quote(3f)), 10000, 0f, listOf(set(), set()))
        entity.rightMaxValueK = 20f
        entity.rightMinValueK = 0f
        val server = Probe()
        server.setData(entity)
        val canvas = Lines()
        server.lines(canvas, RectF(0f, 0f, 200f, 100f))
        // One path per extra data set: two sets give two drawPath calls.
        assertEquals(2, canvas.paths)
    }

    @Test
    fun theLinesLeaveTheSharedLabelPaintFilled() {
        val entity = MultiCandleEntity(arrayListOf(quote(1f), quote(2f), quote(3f)), 10000, 0f, listOf(set()))
        entity.rightMaxValueK = 20f
        entity.rightMinValueK = 0f
        val server = Probe()
        server.setData(entity)
        server.labelPaint().color = Color.BLUE
        val canvas = Lines()
        server.lines(canvas, RectF(0f, 0f, 200f, 100f))
        // The lines are drawn with centerLabelPaint itself, so its blue reaches the canvas; the
        // style check catches the shared paint being left in another style for later label text.
        assertEquals(Color.BLUE, canvas.color)
        assertEquals(Paint.Style.FILL, server.labelPaint().style)
    }
}
