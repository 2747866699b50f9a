package com.draledor.stock.ui.market.fragment.consult.agencyrating.bean

import com.draledor.common.domain.IBean

/**
 * 预期目标价
 */
data class ExpectTargetPriceBean(
    val date: String?,
    val feNumEst: String?,
    val feMean: String?,
    val feLow: String?,
    val feHigh: String?,
    var lastPrice: String?,//最近 历史最新一天的 收盘价

    // 用于自定义view显示的额外数据
    var indexInKline: Int? = -1,
    var drawX: Float? = 0f,
    var drawY: Float? = 0f
) : IBean
