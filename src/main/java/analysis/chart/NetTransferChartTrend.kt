/*
 * Chart point that passes the date and the net transfer balance to the base entity as its plotted
 * pair.
 */
package analysis.chart

import com.dordevo.analysis.assetanalysis.myprofit.bean.ChartTrendEntity

class NetTransferChartTrend(date: String?, netTransferBalance: String?) :
    ChartTrendEntity(date, netTransferBalance) {
    private val date: String? = date
    private val netTransferBalance: String? = netTransferBalance

}
