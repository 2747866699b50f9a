/*
 * Chart entry that holds a value range, with two indexes that default to -1.
 */
package chart.entity

import com.draledor.stock.ui.widget.chart.entity.ChartEntry

class ChartRangeEntity : ChartEntry() {
    var maxValue: Double = 0.0
    var minValue: Double = 0.0
    var selectedIndex = -1
    var index = -1
}
