package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * 描述	做空交易日
 */
data class ShortSaleDayBean(
    val lastTradeDay: String, // 最近交易日
) : IBean
