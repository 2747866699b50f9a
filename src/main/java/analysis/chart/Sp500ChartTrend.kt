/*
 * Chart point that plots a value by date and keeps a same-day SP500 yield that outside code can
 * only read.
 */
package analysis.chart

import com.dordevo.analysis.assetanalysis.myprofit.bean.ChartTrendEntity

class Sp500ChartTrend(date: String?, value: String?, sameDaySP500Yield: String?) :
    ChartTrendEntity(date, value) {
    private var value: String? = value
    var sameDaySp500Yield: String? = sameDaySP500Yield
        private set
}
