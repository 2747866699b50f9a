package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * Both fields are nullable, so callers must handle a missing list or count.
 */
data class ShortSaleRankingsResponse(
    val stockList: List<ShortSaleRankingsBean>?, // array  N 见响应字段参数列表 N
    val totalCount: Int? // int N 返回结果总数
) : IBean
