/*
 * Extends DataSet with mutable chart state: a y range, two lists of entries, an entry count, a
 * visibility flag and the axis the data depends on, right by default.
 */
package com.hs.kchart.dataset

import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean

open class BaseDataSet<T : ChartDataBean?> : DataSet<T>() {
    var yMin = 0f
    var yMax = 0f
    var allKlineTradeEntities = ArrayList<T>()
    var cellTradeEntities: List<T> = ArrayList()
    var mAxisDependency = AxisDependency.RIGHT
    var entryCount = 0
        private set
    val isLeftAxis: Boolean
        get() = mAxisDependency == AxisDependency.LEFT

    var yRange = 0f
        private set
    var visible = true
        private set

}
