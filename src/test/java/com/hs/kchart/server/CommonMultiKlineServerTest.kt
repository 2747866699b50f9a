package com.hs.kchart.server

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import chart.dataset.VisibleDataSet
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MultiCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The multi k-line server draws each extra data set as a line on the right axis, one point per column. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommonMultiKlineServerTest {
    private class Probe : CommonMultiKlineServer<MultiCandleEntity<StockQuote, VisibleDataSet<StockQuote>>>() {
        fun lines(canvas: Canvas, rect: RectF) = drawSubScale(canvas, rect)
        fun column() = barWidth
    }

    private fun quote(value: Float) = StockQuote("", "", "", "0", "0", "0", "", "", "").apply { numericValue = value }

    @Test
    fun aDataSetIsDrawnAsALineThroughItsValues() {
        val set = VisibleDataSet<StockQuote>().apply { cellTradeEntities = listOf(quote(5f), quote(15f), quote(10f)) }
        val entity = MultiCandleEntity(arrayListOf(quote(1f), quote(2f), quote(3f)), 10000, 0f, listOf(set))
        entity.rightMaxValueK = 20f
        entity.rightMinValueK = 0f
        val server = Probe()
        server.setData(entity)
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        server.lines(Canvas(bitmap), RectF(0f, 0f, 200f, 100f))
        val x = (server.column() / 2).toInt()
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(x, 75)) // 5 of 0..20 is a quarter up
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(x, 10))
    }
}
