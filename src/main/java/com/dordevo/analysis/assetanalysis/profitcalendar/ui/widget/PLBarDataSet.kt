/*
 * Configures a bar data set of profit calendar entries on the right axis, with inverted bars
 * starting at zero, drawn values and maxShowCount visible bars. It supplies computeAxisRange as
 * the callback that turns the data's max and min into axis bounds.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget

import axis.AxisConfig
import app.quotes.AppConfig
import app.chart.dataset.BarDataSet

import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.draledor.common.tools.DecimalUtils
import com.draledor.stock.ext.dpToPx

import kotlin.math.abs
import kotlin.math.max

class PLBarDataSet(
    private val dataList: List<PLCalendar>?,
    private val maxShowCount: Int,
    label: String
) :
    BarDataSet<PLCalendar>(dataList, label) {
    private var fallbackHalfRange = 200.0

    companion object {
        // Returns the axis bounds {top, bottom}, padded by 5% of the range
        private fun computeAxisRange(set: PLBarDataSet, max: Double, min: Double): DoubleArray {
            // When both extremes are 0, the bounds fall back to plus and minus 200. Otherwise the
            // bounds are symmetric around the larger magnitude. Max 100 and min -40 give a range
            // of 200 and bounds {110, -110}. Max 30 and min -80 give {88, -88}. A positive min of
            // 10 with max 50 gives {55, -55}.
            if (max == 0.0 && min == 0.0) {
                return doubleArrayOf(set.fallbackHalfRange, -set.fallbackHalfRange)
            }

            val realMin = if (min < 0) {

                abs(min)
            } else {
                min
            }
            val realMax = max(max, realMin)
            val lowerBound = if (max > realMin) {
                -realMax
            } else {
                min
            }
            val range: Double = realMax - lowerBound
            val offset: Double = DecimalUtils.product(range, 0.05)
            return doubleArrayOf(realMax + offset, lowerBound - offset)
        }
    }

    init {
        setBarWidth(1f)
        setInverted(true)
        setStartAtZero(true)
        setLabelsEnabled(false)
        setDrawValues(true)
        setLabelSize(5f.dpToPx())
        setLabelCount(5)
        setAxisDependency(AxisConfig.AxisSide.RIGHT)
        setLabelPosition(BarDataSet.LabelPosition.OUT)
        setValueTypeface(AppConfig.typefaceBold)
        setVisibleCount(maxShowCount)

        setRenderer { max, min -> computeAxisRange(this, max, min) }


    }
}
