/*
 * Groups a sector's ranking summary (ringRatio, median, industrys, feTotal, plateName) with the
 * current stock's row and its detail rows.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating

import com.draledor.common.domain.IBean

data class AnalystRankingDataBean(

        val ringRatio: String?,
        val median: String?,//中位排名
        val industrys: String?,
        val feTotal: String?,
        val plateName: String?,//板块名称

        val curDetail: AnalystRankingBean?,
        val detail: List<AnalystRankingBean>?
) : IBean
