package com.hs.kmp.biz.quote.explore.ranking.domain.model

/**
 * 排行榜配置。
 */
data class ExploreRankConfig(
    val market: ExploreRankMarket,
    val type: ExploreRankType,
    val apiType: ExploreRankApiType,
    val listType: String,
    val key: String,
    val order: ExploreRankSortOrder,
    val mktTmType: String?
)
