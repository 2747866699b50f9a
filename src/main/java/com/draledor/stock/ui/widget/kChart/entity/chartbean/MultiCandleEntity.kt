/*
 * Adds extra data sets to a candle layer's index calculator, plotted against either the left or
 * the right axis. When the visible window moves, `setOffsetShow` clips each set with `applyRange`
 * and then folds the sets' extremes into the base left-axis bounds or this class's right-axis
 * bounds. `addKlineTradeEntityToList` prepends entries, lets subclasses merge the sets, and then
 * reruns `initData`.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean

import chart.dataset.VisibleDataSet
import com.hs.kchart.dataset.BaseDataSet
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow

/**
 * 单个图层 多层数据线
 */
open class MultiCandleEntity<T : StockQuote?, V : VisibleDataSet<*>?> :
    MainIndexCalculator<T> {
    var mDataSets: List<V>? = null

    constructor(
        klineTradeEntities: ArrayList<T>?,
        dataType: Int, preClosePrice: Float
    ) : super(klineTradeEntities, dataType, preClosePrice)

    constructor(
        klineTradeEntities: ArrayList<T>?,
        dataType: Int, preClosePrice: Float, sets: List<V>?
    ) : super(
        klineTradeEntities,
        dataType,
        preClosePrice
    ) {
        mDataSets = sets
    }

    /**
     * These start at the opposite extremes so that any real value replaces them; `reset` restores
     * the same values.
     */
    var rightMinValueK = Float.MAX_VALUE
    var rightMaxValueK = -Float.MAX_VALUE


    /**
     * This is an empty hook that subclasses override to merge incoming data sets before `initData`
     * runs.
     */
    open fun addDataSetTradeEntityToList(dataSets: List<V>?) {}

    private fun calcShowMinMax() {
        if (mDataSets != null) {
            for (set in mDataSets!!) {
                // The cast requires every set to be a `BaseDataSet`; any other type throws
                // `ClassCastException`.
                val dataSet = set as BaseDataSet<*>
                if (dataSet.isLeftAxis) {
                    if (dataSet.yMax < minValueK) minValueK =
                        dataSet.yMax.toFloat()
                    if (dataSet.yMin > maxValueK) maxValueK =
                        dataSet.yMin.toFloat()
                } else {
                    if (dataSet.yMax < rightMinValueK) rightMinValueK =
                        dataSet.yMax.toFloat()
                    if (dataSet.yMin > rightMaxValueK) rightMaxValueK =
                        dataSet.yMin.toFloat()
                }
            }
        }
    }


    fun addKlineTradeEntityToList(klineTradeEntities: ArrayList<T>?, dataSets: List<V>?) {
        // A null list returns without touching the data sets or recomputing anything.
        if (klineTradeEntities == null) {
            return
        }
        // Inserting at index 0 places the new entries before the existing ones, as when loading
        // earlier history.
        allKlineTradeEntities.addAll(0, klineTradeEntities)
        addDataSetTradeEntityToList(dataSets)
        initData()
    }

    /**
     * The set's `isLeftAxis` flag picks either the inherited left bound or the right-axis field.
     */
    fun getMaxValueWithAxis(set: VisibleDataSet<*>): Float {
        return if (set.isLeftAxis) {
            maxValueK
        } else {
            rightMaxValueK
        }
    }

    fun getMinValueWithAxis(set: VisibleDataSet<*>): Float {
        return if (set.isLeftAxis) {
            minValueK
        } else {
            rightMinValueK
        }
    }

    override fun reset() {
        super.reset()
        rightMinValueK = Float.MAX_VALUE
        rightMaxValueK = -Float.MAX_VALUE
    }

    override fun setOffsetShow(indexUtil: ChartDataWindow?) {
        super.setOffsetShow(indexUtil)
        if (mDataSets != null) {
            for (set in mDataSets!!) {
                // A null element in `mDataSets` throws here because of `!!`.
                set!!.applyRange(indexUtil)
            }
        }
        // This must run after `applyRange` so that each set's `yMax` and `yMin` reflect the new
        // window.
        calcShowMinMax()
    }
}
