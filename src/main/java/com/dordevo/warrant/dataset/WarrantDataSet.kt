/*
 * Computes the Y range of a warrant candle data set from the y values of its visible entries and
 * stores it in yMax2 and yMin2. The raw min and max are padded by maxPadding and minPadding, then
 * by half the extra height of topBorderRect over topRect. When rangeAdjuster is set, its result
 * replaces the padded range.
 */
package com.dordevo.warrant.dataset

import android.graphics.RectF
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.chart.dataset.CandleDataSet2

class WarrantDataSet : CandleDataSet2<ChartEntry> {



    constructor(
        values: List<ChartEntry>?,
        label: String,
    ) :
            super(values, label)



    /**
     * 根据数据计算Y轴的最大最小值
     */
    override fun calcRange(topBorderRect: RectF?, topRect: RectF?) {
        yMax2 = -Float.MAX_VALUE.toDouble()
        yMin2 = Float.MAX_VALUE.toDouble()
        for (e in visibleEntries) {
            // Null entries are skipped; y strings that fail to parse count as 0.
            if (e == null) continue
            if (yMin2 > StringUtils2.parseDoubleOrZero(e.y)) {
                // With isFiniteOnly a null y cannot lower the minimum, though it can still raise
                // the maximum as 0.
                if (isFiniteOnly) {
                    if (e.y != null) yMin2 = StringUtils2.parseDoubleOrZero(e.y)
                } else {
                    yMin2 = StringUtils2.parseDoubleOrZero(e.y)
                }
            }
            if (yMax2 < StringUtils2.parseDoubleOrZero(e.y)) {
                yMax2 =StringUtils2.parseDoubleOrZero(e.y)
            }
        }
        // If no entry set the bounds, min is still above max, so both collapse to 0.
        if (yMin2 > yMax2) {
            yMax2 = 0.0
            yMin2 = 0.0
        }

        if (rangeAdjuster == null) {
            // maxPadding acts as a ratio on the magnitude: 1.1 adds 5 to a max of 50, and also
            // adds 5 to a max of -50.
            yMax2 += Math.abs(yMax2) * (maxPadding - 1)
            // minPadding scales only a non-negative minimum.
            if (yMin2 >= 0) yMin2 *= minPadding
            val topHeight = topBorderRect!!.height() - topRect!!.height()
            val offsetHeight = topHeight / 2
            // With no extra height the pixel-based padding is skipped.
            if (offsetHeight == 0f) return
            if (applyPadding) {
                val range = (yMax2 - yMin2) / topRect.height()
                yMax2 += range * offsetHeight
                yMin2 -= (range * offsetHeight)
            }
        } else {
            val cR = rangeAdjuster!!.compute(yMax2, yMin2)
            if (cR != null && cR.size >= 2) {
                yMax2 = cR[0]
                yMin2 = cR[1]
            }
        }
    }
}
