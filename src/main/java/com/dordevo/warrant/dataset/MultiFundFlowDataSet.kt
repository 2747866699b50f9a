/*
 * Recomputes the Y range of a fund-flow bar data set from its visible entries each time
 * setOffsetShow runs. calcRange2 finds the min and max over each entry's z value and, when an
 * entry's data is a list, over its first two elements too. It then widens the range using the base
 * class's zero-based, symmetric, min-at-zero and padding settings, or passes it to rangeAdjuster
 * when one is set. The result is stored in yMax3 and yMin3.
 */
package com.dordevo.warrant.dataset

import android.graphics.RectF
import app.elroto.PageNavigator
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.widget.chart.entity.BarEntry
import app.chart.dataset.YAxisDataSet

class MultiFundFlowDataSet(values: List<BarEntry>?, label: String?) :
        YAxisDataSet<BarEntry>(values, label) {
    private var zeroBased2 = true
    private fun calcRange2(topBorderRect: RectF, topRect: RectF) {
        // Starting from opposite extremes lets the first value replace both bounds; strings that
        // fail to parse count as 0.
        yMax3 = -Float.MAX_VALUE.toDouble()
        yMin3 = Float.MAX_VALUE.toDouble()

        for (entry in visibleEntries) {
            if (yMax3 < StringUtils2.parseDoubleOrZero(entry.z)) {
                yMax3 = StringUtils2.parseDoubleOrZero(entry.z)
            }
            if (yMin3 > StringUtils2.parseDoubleOrZero(entry.z)) {
                yMin3 = StringUtils2.parseDoubleOrZero(entry.z)
            }
            // 处理Data
            val data = entry.data
            // Such a list must hold at least two elements, since indices 0 and 1 are read without
            // a size check.
            if (data is List<*>) {
                val dataList = data as List<*>
                val str0 = StringUtils2.toStringOrEmpty(dataList[0])
                val str1 = StringUtils2.toStringOrEmpty(dataList[1])

                val num0 = StringUtils2.parseDoubleOrZero(str0)
                val num1 = StringUtils2.parseDoubleOrZero(str1)

                if (yMax3 < num0) {
                    yMax3 = num0
                }
                if (yMin3 > num0) {
                    yMin3 = num0
                }

                if (yMax3 < num1) {
                    yMax3 = num1
                }
                if (yMin3 > num1) {
                    yMin3 = num1
                }
            }

        }
        if (this.rangeAdjuster == null) {
            if (isZeroBased) {

                // Mirrors the larger magnitude: a max of 80 and a min of -30 become 80 and -80
                // before the padding ratios apply.
                if (isSymmetric) {
                    // 以0为中心对称
                    if (yMax3 > Math.abs(yMin3)) {
                        yMin3 = -yMax3
                    } else {
                        yMax3 = -yMin3
                    }

                    yMax3 = yMax3 * this.maxPaddingRatio
                    yMin3 = yMin3 * this.minPaddingRatio

                } else {
                    yMax3 = yMax3 * this.maxPaddingRatio
                    yMin3 = yMin3 * this.minPaddingRatio
                    // After padding the top is never below zero, so an all-negative range still
                    // reaches the zero line.
                    if (yMax3 < 0) {
                        yMax3 = 0.0
                    }
                }

            } else {
                yMax3 = yMax3 * this.maxPaddingRatio
                // With isMinAtZero the bottom is pinned at 0 instead of being padded.
                yMin3 = if (isMinAtZero) 0.0 else yMin3 * this.minPaddingRatio
            }
            // count is half the extra height of topBorderRect over topRect, and the range grows by
            // that many pixels' worth of value at each end; e.g. a range of 100 over a 200px
            // topRect with 20px extra gives count 10 and done 0.5, adding 5 above and below.
            val count = (topBorderRect.height() - topRect.height()) / 2
            if (count != 0f && this.applyPadding) {
                val done = (yMax3 - yMin3) / topRect.height()
                yMax3 = yMax3 + done * count
                yMin3 = yMin3 - done * count
            }
        } else {
            // A rangeAdjuster replaces all of the above; its result is used only if it holds at
            // least two values, max first.
            val tempRange = rangeAdjuster!!.compute(yMax3, yMin3)
            if (tempRange != null && tempRange.size >= 2) {
                yMax3 = tempRange[0]
                yMin3 = tempRange[1]
            }
        }

        // With no visible entries the range falls back to -1000..1000, overriding whatever was
        // computed.
        if (visibleEntries.size == 0) {
            yMax3 = 1000.0
            yMin3 = -1000.0
        }
    }

    val isZeroBased2: Boolean
        get() = zeroBased2

    fun setZeroBased2(zeroBased2: Boolean) {
        this.zeroBased2 = zeroBased2
    }

    val barColors: List<Int>
        get() {
            return colors2
        }

    /**
     * calcRange2 runs right after the base update, both under this object's lock.
     */
    @Synchronized
    override fun setOffsetShow(
            indexUtil: PageNavigator?, topBorderRect: RectF, topRect: RectF
    ) {
        super.setOffsetShow(indexUtil, topBorderRect, topRect)
        calcRange2(topBorderRect, topRect)
    }
}
