/*
 * Chart point that plots sumProfit against the date through the base entity; profit is not passed
 * to the base and is read back only through getProfit.
 */
package analysis.chart

import com.dordevo.analysis.assetanalysis.myprofit.bean.ChartTrendEntity

class SumProfitChartTrend(date: String?, sumProfit: String?, profit: String?) :
    ChartTrendEntity(date, sumProfit) {
    val date: String? = date
    private val sumProfit: String? = sumProfit
    private val profit: String? = profit

    public fun getProfit(): String? {
        return profit;
    }
}
