/*
 * Supplies the chart's indicator callback: both methods gate on
 * FutureDataTypeUtil.isSpecificDataType, and getIndicatorOrder then reads the five-day section
 * count from the data-type item matching the given date.
 */
package com.draledor.stock.tool

import com.hs.kmp.biz.util.StockDataTypeItem
import com.draledor.stock.ui.widget.kChart.utils.IndicatorCallback

/**
 * 期货指标数据源实现
 */
object FutureChartDataSource : IndicatorCallback {

    override fun shouldShowIndicator(dataType: String?): Boolean {
        // 只有特定数据类型才显示指标
        return FutureDataTypeUtil.isSpecificDataType(dataType)
    }

    override fun getIndicatorOrder(dataType: Int, date: String?): Int {
        // 只有特定数据类型才显示指标
        return if (!FutureDataTypeUtil.isSpecificDataType(dataType.toString())) {
            0 // 非期货数据类型返回0个指标
        } else {
            val item: StockDataTypeItem? = FutureDataTypeUtil.getDataTypeItemForDate(dataType, date)
            // A missing item for that date also yields 0.
            item?.exportSectionCount5D ?: 0 // 返回5日分段数量
        }
    }
}
