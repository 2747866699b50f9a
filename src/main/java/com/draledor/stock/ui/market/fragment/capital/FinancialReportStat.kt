/*
 * Sends exposure events for the three financial-report pages of a stock's detail screen: balance
 * sheet, comprehensive income and cash flow. Each track method passes SensorsTracker an event id,
 * a description and three key-value pairs (data type, stock code, tab name). trackReportByType
 * picks one of these methods from a numeric report type.
 */
package com.draledor.stock.ui.market.fragment.capital

import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.tool.SensorsTracker

object FinancialReportStat {

    /**
     * 资产负债报表页曝光
     */
    fun trackBalanceSheet(stockCode: String?, dataType: Int?, tabName: String?) {
        SensorsTracker.trackEventWithPairs(
            "StockPage_Fncl_balancedetailView",
            "个股详情页-资料-资产负债报表页曝光",
            arrayOf("Datatype", TextFormatUtils.valueOf(dataType)),
            arrayOf("Stock_ID", stockCode),
            arrayOf("Tab_Name", tabName)
        )
    }

    /**
     * 综合损益报表
     */
    fun trackIncomeStatement(stockCode: String?, dataType: Int?, tabName: String?) {
        SensorsTracker.trackEventWithPairs(
            "StockPage_Fncl_incomedetailView",
            "个股详情页-资料-综合损益报表页曝光",
            arrayOf("Datatype", TextFormatUtils.valueOf(dataType)),
            arrayOf("Stock_ID", stockCode),
            arrayOf("Tab_Name", tabName)
        )
    }

    /**
     * 现金流报表
     */
    fun trackCashFlow(stockCode: String?, dataType: Int?, tabName: String?) {
        SensorsTracker.trackEventWithPairs(
            "StockPage_Fncl_cashflowdetailView",
            "个股详情页-资料-现金流报表页曝光",
            arrayOf("Datatype", TextFormatUtils.valueOf(dataType)),
            arrayOf("Stock_ID", stockCode),
            arrayOf("Tab_Name", tabName)
        )
    }

    /**
     * zcType 0, 1 and 2 select balance sheet, income and cash flow; null or any other value sends
     * no event.
     */
    fun trackReportByType(stockCode: String?, dataType: Int?, tabName: String?, zcType: Int?) {
        when (zcType) {
            0 -> trackBalanceSheet(stockCode, dataType, tabName)
            1 -> trackIncomeStatement(stockCode, dataType, tabName)
            2 -> trackCashFlow(stockCode, dataType, tabName)
        }
    }
}
