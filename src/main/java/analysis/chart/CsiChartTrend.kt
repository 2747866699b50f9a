/*
 * Chart point that plots a value by date and keeps a same-day CSI yield that outside code can only
 * read.
 */
package analysis.chart

import com.dordevo.analysis.assetanalysis.myprofit.bean.ChartTrendEntity

class CsiChartTrend(date: String?, value: String?, sameDayCSIYield: String?) :
    ChartTrendEntity(date, value) {
    private var value: String? = value
    var sameDayCsiYield: String? = sameDayCSIYield
        private set
}
