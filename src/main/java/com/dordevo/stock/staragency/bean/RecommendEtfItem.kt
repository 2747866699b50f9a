/*
 * Immutable item that carries a raw KlineData list; only the kline field is mutable, and it starts
 * as null.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.chart.dataset.CandleDataSet2

data class RecommendEtfItem(val holdingsPortfolioPer: String?,
    val klineList: List<KlineData>?,
    val maxHoldSecurityName: String?,
    val maxHoldSecurityUpDown: String?,
    val securityCode: String?,
    val securityName: String?,
    val upDown: String?,
    val dataType: Int) : IBean {
    /**
     * Not a constructor parameter, so the generated equals, hashCode, toString and copy ignore it.
     */
    var kline: CandleDataSet2<ChartEntry>? = null
}
