/*
 * Chart point that plots a value by date and keeps a same-day NASDAQ yield that outside code can
 * only read.
 */
package analysis.chart

import com.dordevo.analysis.assetanalysis.myprofit.bean.ChartTrendEntity

class NasdaqChartTrend(date: String?, value: String?, sameDayNASDAQYield: String?) :
    ChartTrendEntity(date, value) {
    private var value: String? = value
    var sameDayNasdaqYield: String? = sameDayNASDAQYield
        private set
}
