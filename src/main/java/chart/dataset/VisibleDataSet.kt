/*
 * applyRange sets cellTradeEntities to the window first..last of allKlineTradeEntities, clamping
 * last to the list size, then computeRange scans that slice. yMax ends at the smallest of each
 * entity's upperBound, numericValue and, for StockQuote, changeRate. yMin ends at the largest of
 * lowerBound, numericValue and changeRate.
 */
package chart.dataset

import com.hs.kchart.dataset.BaseDataSet
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow

/**
 * Visible data subset of kline with min/max
 */
class VisibleDataSet<T : ChartDataBean?> : BaseDataSet<T>() {

    /**
     * With an empty slice the loop does nothing, so yMax stays Float.MAX_VALUE and yMin stays
     * -Int.MAX_VALUE as a float.
     */
    fun computeRange() {
        yMin = -Int.MAX_VALUE.toFloat()
        yMax = Float.MAX_VALUE

        for (entity in cellTradeEntities!!) {
            if (entity == null) continue

            if (yMax > (entity.getUpperBound())) {
                yMax = entity.getUpperBound()
            }
            if (yMax > (entity.numericValue)) {
                yMax = entity.numericValue
            }
            if (entity is StockQuote) {
                if (yMax > (entity as StockQuote).changeRate) {
                    yMax = (entity as StockQuote).changeRate
                }
            }

            if (yMin < (entity.lowerBound)) {
                yMin = entity.lowerBound
            }
            if (yMin < (entity.numericValue)) {
                yMin = entity.numericValue
            }
            if (entity is StockQuote) {
                if (yMin < (entity as StockQuote).changeRate) {
                    yMin = (entity as StockQuote).changeRate
                }
            }

        }

    }


    /**
     * apply computation range of visible
     */
    @Synchronized
    fun applyRange(indexUtil: ChartDataWindow?) {
        if (indexUtil == null) {
            return
        }
        val first = indexUtil.first
        val last = indexUtil.last

        // Returns with cellTradeEntities unchanged when first exceeds last+1; first equal to
        // last+1 passes and gives an empty slice.
        if (first > last + 1) {
            return
        }

        try {
            val lastPlus = last + 1
            if (first >= allKlineTradeEntities!!.size) {
                //nodata
                cellTradeEntities = emptyList()
            } else if (lastPlus > allKlineTradeEntities!!.size) {
                // Example: size 10, first 7 and last 12 give subList(7, 10), three entries.
                cellTradeEntities = allKlineTradeEntities!!.subList(
                    first,
                    allKlineTradeEntities!!.size
                )
            } else {
                cellTradeEntities = allKlineTradeEntities!!.subList(first, lastPlus)
            }

        } catch (ex: Exception) {
            // A null list or a negative first throws here, so computeRange is skipped and
            // cellTradeEntities keeps its old value.
            return
        }

        computeRange()
    }

}
