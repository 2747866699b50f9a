/*
 * Chart point that plots the simple yield by date and keeps a same-day simple yield that outside
 * code can read but not set.
 */
package analysis.chart

import com.dordevo.analysis.assetanalysis.myprofit.bean.ChartTrendEntity

class SimpleYieldChartTrend(date: String?, simpleYield: String?, sameDaySimpleYield: String?) :
    ChartTrendEntity(date, simpleYield) {
    private var simpleYield: String? = simpleYield
    var sameDaySimpleYield: String? = sameDaySimpleYield
        private set

}
