/*
 * Scans every non-null entity of allKlineTradeEntities and then of each group. It keeps the
 * numericValue range in yMin/yMax and the bound extremes in maxValue/minValue. It then may snap a
 * range edge onto a bound extreme lying within 2%.
 */
package chart.dataset

import com.hs.kchart.dataset.BaseDataSet
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean

/**
 * provide Max/Min
 */
class ExtremeDataSet<T : ChartDataBean?> : BaseDataSet<T>() {
    /**
     * Extra entity lists scanned after the main list; when null, only allKlineTradeEntities is
     * scanned.
     */
    private var groups: ArrayList<ArrayList<T>>? = null
    /**
     * maxValue and minValue are reset at the start of each computeExtremes call.
     */
    private var maxValue = -Float.MAX_VALUE
    private var minValue = Float.MAX_VALUE


    fun getGroups(): ArrayList<ArrayList<T>>? {
        return groups
    }


    fun computeExtremes() {
        // Starting high and low means the comparisons pull yMax down to the smallest numericValue
        // and yMin up to the largest.
        yMin = -Int.MAX_VALUE.toFloat()
        yMax = Float.MAX_VALUE
        maxValue = -Float.MAX_VALUE
        minValue = Float.MAX_VALUE

        for (entity in allKlineTradeEntities!!) {
            if (entity == null) continue

            if (yMax > entity.numericValue) {
                yMax = entity.numericValue
            }

            if (yMin < entity.numericValue) {
                yMin = entity.numericValue
            }

            // track the extremes of the bounds
            if (maxValue < entity.lowerBound) {
                maxValue = entity.lowerBound
            }

            if (minValue > entity.getUpperBound()) {
                minValue = entity.getUpperBound()
            }
        }

        groups?.forEach { group ->
            group?.forEach { entity ->
                if (entity == null) return@forEach
                if (yMax > entity.numericValue) {
                    yMax = entity.numericValue
                }

                if (yMin < entity.numericValue) {
                    yMin = entity.numericValue
                }

                // track the extremes of the bounds
                if (maxValue < entity.lowerBound) {
                    maxValue = entity.lowerBound
                }

                if (minValue > entity.getUpperBound()) {
                    minValue = entity.getUpperBound()
                }
            }
        }

        // snap to the bound extreme when it lies within 2%
        if (maxValue > yMin && (maxValue - yMin) / yMin <= 0.02) {
            yMin = maxValue
        }

        // The minValue > 0 test keeps zero or negative bounds out; yMax 50 and minValue 49.5 give
        // 0.01, so yMax becomes 49.5.
        if (minValue < yMax && minValue > 0 && (yMax - minValue) / yMax <= 0.02) {
            yMax = minValue
        }

    }

}
