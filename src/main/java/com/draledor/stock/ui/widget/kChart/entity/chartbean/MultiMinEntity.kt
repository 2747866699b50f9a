/*
 * Time-share chart data carrying extra `ExtremeDataSet` series on the left or right axis.
 * `getAllMinsTradeEntitysList` rebuilds each set's flat entity list as five fixed-size groups of
 * `cellSize` slots. `initAxisXY` runs the base axis setup, has each set compute its extremes, and
 * folds them into the left bounds `minValueMins`/`maxValueMins` or the right-axis fields. The
 * right-axis bounds and `mDataSets` can only be set inside this class.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean

import chart.dataset.ExtremeDataSet

/**
 * 分时图
 */
open class MultiMinEntity<T : ExtremeDataSet<LastDayQuote>?> : MinsChartData() {
    var rightMinValueK = Float.MAX_VALUE
        private set
    var rightMaxValueK = -Float.MAX_VALUE
        private set

    var mDataSets: List<T>? = null
        private set

    private fun calcShowMinMax() {
        if (mDataSets == null) return

        for (set in mDataSets!!) {
            val dataSet = set as ExtremeDataSet<LastDayQuote>
            if (dataSet.isLeftAxis) {
                if (dataSet.yMax < minValueMins) minValueMins = dataSet.yMax
                if (dataSet.yMin > maxValueMins) maxValueMins = dataSet.yMin
            } else {
                if (dataSet.yMax < rightMinValueK) rightMinValueK = dataSet.yMax
                if (dataSet.yMin > rightMaxValueK) rightMaxValueK = dataSet.yMin
            }
        }
        // If the right-axis minimum ended above the maximum, it is pulled down to the maximum,
        // which makes the equality check below widen the range.
        if (rightMinValueK > rightMaxValueK) {
            rightMinValueK = rightMaxValueK
        }
        // A flat range is widened by 10% each way so the axis has a nonzero span; for example, 5.0
        // becomes 4.5 to 5.5.
        if (rightMaxValueK == rightMinValueK) {
            rightMaxValueK *= 1.1f
            rightMinValueK *= 0.9f
        }
    }

    override fun getAllMinsTradeEntitysList() {
        super.getAllMinsTradeEntitysList()

        if (mDataSets != null) {
            for (set in mDataSets!!) {
                // The cast assumes a mutable `ArrayList`. The list is cleared and refilled in
                // place, so the set keeps the same list object.
                val entities = set!!.allKlineTradeEntities as ArrayList<LastDayQuote?>
                val groups = set.getGroups()

                entities.clear()
                // A null result from `getGroups` counts as zero groups, so all five slots are
                // filled with nulls.
                val groupSize = groups?.size ?: 0
                // 固定填充 5 组数据，缺失的组以空值补齐
                for (i in 0 until 5) {
                    var temp: ArrayList<LastDayQuote?>?
                    temp = if (i < groupSize && groups != null) {
                        groups[i] as ArrayList<LastDayQuote?>
                    } else {
                        null
                    }
                    if (temp != null) {
                        val count = temp.size
                        // `temp` is the set's own group list, so trimming or padding changes that
                        // group too. Removal runs from the end, so only the first `cellSize`
                        // entries stay: with `cellSize` 240, a group of 250 loses its last 10.
                        if (count > cellSize) {
                            for (j in count - 1 downTo cellSize) {
                                temp.removeAt(j)
                            }
                        } else if (count < cellSize) {
                            for (j in count until cellSize) {
                                temp.add(j, null)
                            }
                        }
                    } else {
                        // A missing group becomes `cellSize` nulls so that later groups keep their
                        // offsets.
                        temp = ArrayList()
                        for (j in 0 until cellSize) {
                            temp.add(j, null)
                        }
                    }
                    // Each earlier pass added exactly `cellSize` items, so the size here is
                    // `cellSize * i` and the insert lands at the end. With `cellSize` 240, group 2
                    // fills indices 480 to 719.
                    entities.addAll(cellSize * i, temp)
                }
            }
        }
    }

    fun getMaxValueWithAxis(set: ExtremeDataSet<LastDayQuote>): Float {
        return if (set.isLeftAxis) {
            maxValueMins
        } else {
            rightMaxValueK
        }
    }

    fun getMinValueWithAxis(set: ExtremeDataSet<LastDayQuote>): Float {
        return if (set.isLeftAxis) {
            minValueMins
        } else {
            rightMinValueK
        }
    }

    override fun initAxisXY(index: ArrayList<String?>?) {
        super.initAxisXY(index)
        if (mDataSets != null) {
            for (set in mDataSets!!) {
                // `computeExtremes` runs first so that `calcShowMinMax` reads fresh `yMax` and
                // `yMin` values.
                set!!.computeExtremes()
            }
        }
        calcShowMinMax()
    }

    override fun reset() {
        super.reset()
        rightMinValueK = Float.MAX_VALUE
        rightMaxValueK = -Float.MAX_VALUE
    }
}
