/*
 * Generic base for data sets, naming the left or right axis.
 */
package com.hs.kchart.dataset

import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean

open class DataSet<T : ChartDataBean?> {

    enum class AxisDependency {
        LEFT,
        RIGHT
    }

}
