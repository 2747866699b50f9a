/*
 * Chart point that plots a value by date and keeps a same-day HSI yield that outside code can only
 * read.
 */
package analysis.chart

import com.dordevo.analysis.assetanalysis.myprofit.bean.ChartTrendEntity

class HsiChartTrend(date: String?, value: String?, sameDayHSIYield: String?) :
    ChartTrendEntity(date, value) {
    private var value: String? = value
    var sameDayHsiYield: String? = sameDayHSIYield
        private set
}
