package com.hs.quotes.detail.stall.crypto

import android.graphics.RectF
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import app.elroto.PageNavigator
import com.draledor.stock.ui.widget.chart.data.NonuniformLineData
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The crypto depth chart under a finger: a book with no bids yet still finds the ask at the touched price. */
@RunWith(RobolectricTestRunner::class)
class CryptoLineServerTest {

    @Test
    fun aTouchOnABookWithNoBidsFindsTheAsk() {
        val ask = ChartEntry("0.52").apply { x = "97010.00" }
        val bids = CandleDataSet2(ArrayList<ChartEntry>(), "")
        val asks = CandleDataSet2(arrayListOf(ask), "")
        // As the chart lays out its sets: the empty bid side shows no entry.
        for (set in listOf(bids, asks)) set.setOffsetShow(PageNavigator(), RectF(), RectF())
        val server = CryptoLineServer(null)
        @Suppress("UNCHECKED_CAST")
        server.setDataProvider(NonuniformLineData(arrayListOf<CandleDataSet2<*>>(bids, asks)) as LineSeries<CandleDataSet2<ChartEntry>>)
        val map = HashMap<Int, ChartEntry>()
        server.initMap(map, 97010.0)
        assertEquals(mapOf(1 to ask), map)
    }
}
