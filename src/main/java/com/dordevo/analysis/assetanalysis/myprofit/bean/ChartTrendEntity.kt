/*
 * Chart entry whose x-axis label is the given date text; a null value becomes an empty string.
 */
package com.dordevo.analysis.assetanalysis.myprofit.bean

import com.draledor.stock.ui.widget.chart.entity.ChartEntry

open class ChartTrendEntity(
    /** 时间轴 */
    private val date: String?,
    value: String?
) : ChartEntry(value ?: "") {
    /**
     * A null date yields an empty label.
     */
    override fun getX(): String {
        return date ?: ""
    }
}
