package com.draledor.stock.ui.market.fragment.consult.agencyrating.bean

import com.draledor.common.domain.IBean

/**
 * 评级分布数据
 */
data class RatingDistributeBean(
    val date: String?,
    val feOver: String?,//超配 overweight
    val feHold: String?, //持有 hold
    val feSell: String?, //卖出 sell
    val feBuy: String?,//买入 buy
    val feTotal: String?, //总数
    val feUnder: String?, //减配 underweight
    val rank: String? //评级
) : IBean
