/*
 * Holds one analyst rating row for a stock: string counts per rating level plus a five-value float
 * distribution built from them. The distribution is built once, on the first getRankingDistribute
 * call, unless a value was passed into the constructor.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating

import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils

data class AnalystRankingBean(val ranking: String?,//排名

                              val feOver: String?,
                              val feHold: String?,
                              val feSell: String?,
                              val feBuy: String?,
                              val feTotal: String?,
                              val feUnder: String?,

                              val stockCode: String?,
                              val dataType: String?,
                              val stockName: String?,

                              var rankingDistribution: Array<Float?>?) : IBean {

    /**
     * Builds the array only while the field is null, so later reads return the cached array even
     * if the fe fields would now parse differently.
     */
    fun getRankingDistribute(): Array<Float?> {
        if (rankingDistribution == null) {
            // Slot order is sell, under, hold, buy, over, so index 0 holds feSell and index 4
            // holds feOver.
            rankingDistribution = arrayOf(TextFormatUtils.parseFloatOrZero(feSell),
                    TextFormatUtils.parseFloatOrZero(feUnder),
                    TextFormatUtils.parseFloatOrZero(feHold),
                    TextFormatUtils.parseFloatOrZero(feBuy),
                    TextFormatUtils.parseFloatOrZero(feOver))
        }
        return rankingDistribution ?: arrayOf()
    }
}
