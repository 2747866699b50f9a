/*
 * Chart point for one date's assets that also carries a net transfer balance and bfoNetBalance,
 * while only the date and assets go to the base entity as its plotted pair.
 */
package analysis.chart

import com.dordevo.analysis.assetanalysis.myprofit.bean.ChartTrendEntity
import com.dordevo.trade.common.ext.two.toDouble

class AssetsChartTrend(date: String?, assets: String?, netTransferBalance: String?, bfoNetBalance: String?) :
    ChartTrendEntity(date, assets) {
    val date: String? = date
    private val assets: String? = assets
    private val netTransferBalance: String? = netTransferBalance
    private val bfoNetBalance: String? = bfoNetBalance

    fun getBfoNetBalance(): String? {
        return bfoNetBalance
    }

    fun getNetTransferBalance(): String? {
        return netTransferBalance
    }

    fun hasNetTransfer(): Boolean {
        return netTransferBalance.toDouble() != 0.0
    }

}
