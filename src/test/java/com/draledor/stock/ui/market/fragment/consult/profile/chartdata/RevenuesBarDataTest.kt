/*
 * Checks how RevenuesBarData lays out four visible bars of a set with a 30-pixel value offset over
 * a 300-by-100 rect. Each bar gets 300 / 4 = 75 pixels, the label gap is what the offsets leave
 * split over three gaps, and centerX stays at 0.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.chartdata

import android.graphics.RectF
import app.chart.dataset.BarDataSet
import app.elroto.PageNavigator
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The revenue bars spread the first set's visible bars evenly over the chart's width. */
@RunWith(RobolectricTestRunner::class)
class RevenuesBarDataTest {
    @Test
    fun visibleBarsAreSpreadOverTheWidth() {
        val set = BarDataSet<BarEntity>((1..4).map { BarEntity("$it", "$it") }, "")
        set.visibleCount = 4
        set.valueOffset = 30f
        val data = RevenuesBarData(set)
        val rect = RectF(0f, 0f, 300f, 100f)
        data.setOffsetShow(PageNavigator().apply { currentIndex = 3 }, rect, rect)
        assertEquals(75f, data.barWidth, 0.01f)
        assertEquals(60f, data.labelGap, 0.01f) // (300 - 4 * 30) / 3
        assertEquals(0f, data.centerX, 0.01f)
    }
}
