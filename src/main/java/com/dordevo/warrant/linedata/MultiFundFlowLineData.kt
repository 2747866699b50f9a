/*
 * Line series that draws several fund-flow data sets and makes data sets on the same axis side
 * share one value range. On each layout pass, setOffsetShow lets every data set compute its own
 * offsets and ranges first, then merges them in syncAxisRange. Left-axis sets get the union of
 * their yMin2/yMax2. Right-axis sets get unions of both their yMin2/yMax2 and yMin3/yMax3 ranges.
 */
package com.dordevo.warrant.linedata

import android.graphics.RectF
import app.chart.series.LineSeries
import axis.AxisConfig
import app.elroto.PageNavigator
import com.dordevo.warrant.dataset.MultiFundFlowDataSet

/**
 * Desc: 资金流入流出折线数据，继承LineSeries
 */
class MultiFundFlowLineData(vararg dataSets: MultiFundFlowDataSet) :
    LineSeries<MultiFundFlowDataSet>(*dataSets) {
    /**
     * Locks on this series, so two layout passes cannot interleave their per-set ranges with the
     * merge.
     */
    @Synchronized
    override fun setOffsetShow(indexUtil: PageNavigator?, topBorderRect: RectF, topRect: RectF) {
        var i = 0
        val len = this.items?.size
        // Throws if items is null. Each set must compute its range here before syncAxisRange reads
        // it.
        while (i < len!!) {
            val k = this.items?.get(i)
            k?.setOffsetShow(indexUtil, topBorderRect, topRect)
            ++i
        }

        syncAxisRange()
    }

    /**
     * 统一同侧坐标轴上各数据集的取值范围
     */
    private fun syncAxisRange() {
        // The first left-axis set seeds the range, and the loop widens it. For example, sets
        // spanning [-5,10] and [-2,20] both end up with [-5,20].
        val leftLine = findLeft(items)
        if (leftLine != null) {
            var maxLeft = leftLine.yMax2
            var minLeft = leftLine.yMin2

            for (dataSet in items) {
                if (dataSet.getAxisDependency() === AxisConfig.AxisSide.LEFT) {
                    if (dataSet.yMin2 < minLeft) minLeft = dataSet.yMin2
                    if (dataSet.yMax2 > maxLeft) maxLeft = dataSet.yMax2
                }
            }

            for (dataSet in items) {
                if (dataSet.getAxisDependency() === AxisConfig.AxisSide.LEFT) {
                    dataSet.setYMin(minLeft)
                    dataSet.setYMax(maxLeft)
                }
            }
        }

        val rightLine = findRight(items)

        // The union of yMin2/yMax2 is written through setYMin/setYMax. The union of yMin3/yMax3 is
        // written through setYMin2/setYMax2.
        if (rightLine != null) {
            var maxLeft2 = rightLine.yMax2
            var minLeft2 = rightLine.yMin2
            var maxRight2 = rightLine.yMax3
            var minRight2 = rightLine.yMin3

            for (dataSet in items) {
                if (dataSet.getAxisDependency() === AxisConfig.AxisSide.RIGHT) {
                    if (dataSet.yMin2 < minLeft2) minLeft2 = dataSet.yMin2
                    if (dataSet.yMax2 > maxLeft2) maxLeft2 = dataSet.yMax2

                    if (dataSet.yMin3 < minRight2) minRight2 = dataSet.yMin3
                    if (dataSet.yMax3 > maxRight2) maxRight2 = dataSet.yMax3
                }
            }

            for (dataSet in items) {
                if (dataSet.getAxisDependency() === AxisConfig.AxisSide.RIGHT) {
                    dataSet.setYMin(minLeft2)
                    dataSet.setYMax(maxLeft2)

                    dataSet.setYMax2(maxRight2)
                    dataSet.setYMin2(minRight2)
                }
            }
        }
    }
}
