package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * 高股息排序
 */
data class HighValueRankingsResponse(
    val stockList: List<HighValueRankingsBean>?,
    val totalCount: Int?
) : IBean
