package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * 热门搜索
 */
data class HotSearchRankingsResponse(
    val stockList: List<HotSearchBean>?
) : IBean
