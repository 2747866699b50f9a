/*
 * Holds a stock data type item together with its time and axis-time lists.
 */
package app.chartdata

import com.hs.kmp.biz.util.StockDataTypeItem

class ChartData2(
    val stockDataTypeItem: StockDataTypeItem?,
    val timeList: List<String>?,
    val axisTimeList: List<String>?
)
