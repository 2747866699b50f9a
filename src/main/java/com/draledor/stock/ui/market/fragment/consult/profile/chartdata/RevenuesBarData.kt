/*
 * Sizes a bar series so the visible bars of its first data set fill the chart rectangle between
 * the left and right offsets.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.chartdata

import android.graphics.RectF

import app.chart.dataset.BarDataSet
import app.chart.series.BarSeries
import com.draledor.stock.ui.widget.chart.entity.BarEntity

class RevenuesBarData<T : BarDataSet<BarEntity>>(vararg dataSets: T) : BarSeries<T>(*dataSets) {

    // Spreads the visible bars of the first data set evenly across the chart width
    override fun calcWidth(rect: RectF?) {
        // Only items[0] drives the layout; other data sets never affect the count or offset used
        // here.
        val visibleCount = items[0].visibleCount
        val visibleWidth = rect!!.width() - leftOffset - rightOffset
        barWidth = visibleWidth / visibleCount
        val remainWidth = visibleWidth - visibleCount * items[0].valueOffset
        contentWidth = items[0].valueOffset
        setBarRatio(items[0].valueOffset)
        // Spreads leftover width over the gaps between bars, e.g. width 300, 4 bars, offset 60
        // gives remainWidth 60 and labelGap 60 / 3 = 20.
        labelGap = remainWidth / (visibleCount - 1)
        centerX = rect.left + leftOffset
    }
}
