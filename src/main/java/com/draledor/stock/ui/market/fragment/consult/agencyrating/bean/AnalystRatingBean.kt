package com.draledor.stock.ui.market.fragment.consult.agencyrating.bean

import com.draledor.common.domain.IBean

/**
 * 分析师评级
 */
data class AnalystRatingBean(
    val rank: String?,
    val lastRank: String?,
    val date: String?,
    val total: String?,
    val detail: List<RatingDistributeBean>?
) : IBean
