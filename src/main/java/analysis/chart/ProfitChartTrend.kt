/*
 * Chart point that passes a date and its profit to the base entity.
 */
package analysis.chart

import com.dordevo.analysis.assetanalysis.myprofit.bean.ChartTrendEntity

class ProfitChartTrend(date: String?, profit: String?) : ChartTrendEntity(date, profit) {
    private val date: String? = date
    private val profit: String? = profit

}
